package torteren;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

// (commute @#'clojure.core/*loaded-libs* conj 'clojure-wrapper.core), which load() runs in a
// transaction so that a later require of the namespace looks for no file.
public final class core$add_to_loaded_libs extends AFn {

	public static final Var commuteVar = RT.var("clojure.core", "commute");
	public static final Var loadedLibsVar = RT.var("clojure.core", "*loaded-libs*");
	public static final Var conjVar = RT.var("clojure.core", "conj");

	public Object invoke() {
		return ((IFn) commuteVar.getRawRoot()).invoke(loadedLibsVar.get(), conjVar.getRawRoot(), core__init.currentNs);
	}
}
