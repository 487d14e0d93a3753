/*
 * Sets up a Clojure namespace when this class is first loaded. The static block fills the static
 * fields, pushes namespace and class-loader bindings, runs the namespace body, and pops those
 * bindings in finally, even if loading fails. load() switches to the namespace via
 * clojure.core/in-ns and runs the loading function. Unless the namespace is clojure.core, it then
 * records the library inside a transaction. Finally it gives -main its metadata and root value.
 * __init0 must run before load, because load reads every field that __init0 sets.
 */
package torteren;

import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Util;
import clojure.lang.Var;

import java.util.Arrays;

public class core__init {

	public static Var inNsVar;
	public static Symbol currentNs;
	public static Symbol clojureCoreNs;
	public static Var mainVar;
	public static IPersistentMap mainMeta;

	static {
		__init0();
        // Bind the namespace and class loader while the namespace body is loaded
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("torteren.core__init").getClassLoader());
        try {
        	load();
        } finally {
            Var.popThreadBindings();
        }
	}
	
	public static void load() {
		((IFn) inNsVar.getRawRoot()).invoke(currentNs);
		new core$loading().invoke();
		if (!currentNs.equals(clojureCoreNs)) {
			try {
				// The registration runs inside a Clojure STM transaction. Any exception it throws
				// is rethrown unchecked, so class initialization fails with it.
				LockingTransaction.runInTransaction(new core$add_to_loaded_libs());
			} catch (Exception e) {
				throw Util.sneakyThrow(e);
			}
		}
		// Metadata is attached before the root is bound, so once -main has a value it already
		// carries its arglists.
		mainVar.setMeta(mainMeta);
	    mainVar.bindRoot(new core$_main());
	}
	
	public static void __init0() {
	    inNsVar = RT.var("clojure.core","in-ns");
	    currentNs = Symbol.intern(null,"clojure-wrapper.core");
	    clojureCoreNs = Symbol.intern(null,"clojure.core");
	    // RT.var interns the var, creating it if it does not exist yet. The var therefore exists
	    // before load binds its root.
	    mainVar = RT.var("clojure-wrapper.core","-main");
	    // Metadata for -main: arglists ([& args]) and source location
	    mainMeta = RT.map(RT.keyword(null, "arglists"),
	        PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "&"), Symbol.intern(null, "args"))))
	        ,
	        RT.keyword(null, "line")
	        ,
	        8
	        ,
	        RT.keyword(null, "column")
	        ,
	        1
	        ,
	        RT.keyword(null, "file")
	        ,
	        "torteren/core.clj"
	        );
	}
}
