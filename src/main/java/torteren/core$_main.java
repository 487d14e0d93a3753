package torteren;

import clojure.lang.IFn;
import clojure.lang.ISeq;
import clojure.lang.RT;
import clojure.lang.RestFn;
import clojure.lang.Symbol;
import clojure.lang.Var;

// (defn -main [& args]): hands the command line unchanged to Clojure's own runner.
public final class core$_main extends RestFn {

	public static final Var requireVar = RT.var("clojure.core", "require");
	public static final Symbol clojureMainNs = Symbol.intern(null, "clojure.main");

	public int getRequiredArity() {
		return 0;
	}

	public Object doInvoke(Object args) {
		// clojure.main is not loaded with the runtime, so it is required before its main is read.
		((IFn) requireVar.getRawRoot()).invoke(clojureMainNs);
		// No arguments give a null seq, on which clojure.main/main starts a REPL.
		return ((IFn) RT.var("clojure.main", "main").getRawRoot()).applyTo((ISeq) args);
	}
}
