package torteren;

import clojure.lang.AFn;
import clojure.lang.Compiler;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

// The body of (with-loading-context (refer 'clojure.core)) at the top of the namespace.
public final class core$loading extends AFn {

	public static final Var referVar = RT.var("clojure.core", "refer");

	public Object invoke() {
		// Classes the namespace names are then found through the loader that loaded this one.
		Var.pushThreadBindings(RT.mapUniqueKeys(Compiler.LOADER, getClass().getClassLoader()));
		try {
			// Refers into *ns*, which load() has just switched to clojure-wrapper.core.
			return ((IFn) referVar.getRawRoot()).invoke(core__init.clojureCoreNs);
		} finally {
			Var.popThreadBindings();
		}
	}
}
