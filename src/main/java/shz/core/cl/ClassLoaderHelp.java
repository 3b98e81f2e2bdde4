/*
 * Resolves class names (including primitive names, JVM descriptor letters, array forms and nested
 * classes written with dots) to Class objects, and picks a class loader by falling back from the
 * thread's context loader to this class's loader to the system loader. Public loaders trim off
 * array syntax through load0, which recurses down to a component name and hands it to one of the
 * two forName variants. classes walks a generic type string with two char stacks and feeds each
 * bracketed segment to the private stack-based load, which rewrites dots after the first uppercase
 * letter to '$' before resolving.
 */
package shz.core.cl;

import java.lang.reflect.Array;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import shz.core.NullHelp;
import shz.core.stack.a.CArrayStack;

public final class ClassLoaderHelp {

    /**
     * Throws so that even a reflective call cannot create an instance.
     */
    private ClassLoaderHelp() {
        throw new IllegalStateException();
    }

    /**
     * @return 上下文{@link ClassLoader}
     */
    public static ClassLoader getContext() {
        // Without a security manager the loader is read directly; with one, the read runs inside
        // doPrivileged so that only this class's own permissions are checked.
        if (System.getSecurityManager() == null)
            return Thread.currentThread().getContextClassLoader();
        return AccessController.doPrivileged((PrivilegedAction<ClassLoader>) () -> Thread.currentThread().getContextClassLoader());
    }

    /**
     * @return 系统{@link ClassLoader}
     */
    public static ClassLoader getSystem() {
        if (System.getSecurityManager() == null)
            return ClassLoader.getSystemClassLoader();
        return AccessController.doPrivileged((PrivilegedAction<ClassLoader>) ClassLoader::getSystemClassLoader);
    }

    /**
     * @return {@link ClassLoader}
     */
    public static ClassLoader get() {
        // Fallback order: thread context loader, then the loader that defined this class, then the
        // system loader, so a null result is only possible if all three are null.
        var cl = getContext();
        if (cl == null) {
            cl = ClassLoaderHelp.class.getClassLoader();
            if (cl == null)
                cl = getSystem();
        }
        return cl;
    }

    /**
     * @param cls {@link Class}
     * @return 加载此Class的{@link ClassLoader}
     */
    public static ClassLoader get(Class<?> cls) {
        ClassLoader cl = null;
        if (cls != null)
            cl = cls.getClassLoader();
        // A class with a null loader, which is how bootstrap classes such as java.lang.String
        // report theirs, falls back to get().
        return cl == null ? get() : cl;
    }

    /**
     * @param s          class全称
     * @param initialize 是否实例化
     * @param cl         {@link ClassLoader}
     * @return Class
     */
    public static Class<?> load(String s, boolean initialize, ClassLoader cl) {
        if (cl == null || NullHelp.isBlank(s))
            return null;
        // A null loader or a blank name yields null before any lookup is attempted.
        return load0(s, className -> forName(className, initialize, cl));
    }

    private static Class<?> forName(final String className, final boolean initialize, final ClassLoader cl) {
        try {
            return Class.forName(className, initialize, cl);
        } catch (ClassNotFoundException e) {
            // On failure the last '.' is turned into '$' once, so "a.b.Outer.Inner" is retried as
            // "a.b.Outer$Inner"; deeper nesting is not retried, and a name with no dot or ending
            // in a dot gives null.
            final int idx = className.lastIndexOf('.');
            if (idx == -1 || idx >= className.length() - 1)
                return null;
            final String innerClassName = className.substring(0, idx) + '$' + className.substring(idx + 1);
            try {
                return Class.forName(innerClassName, initialize, cl);
            } catch (ClassNotFoundException e2) {
                return null;
            }
        }
    }

    private static Class<?> load0(String s, final Function<String, Class<?>> forName) {
        // Descriptor letters, primitive keywords and the wrapper names all map to the primitive
        // class, so "java.lang.Integer" gives int.class rather than the wrapper type.
        switch (s) {
            case "void", "java.lang.Void" -> {
                return void.class;
            }
            case "Z", "java.lang.Boolean", "boolean" -> {
                return boolean.class;
            }
            case "B", "java.lang.Byte", "byte" -> {
                return byte.class;
            }
            case "C", "java.lang.Character", "char" -> {
                return char.class;
            }
            case "S", "java.lang.Short", "short" -> {
                return short.class;
            }
            case "I", "java.lang.Integer", "int" -> {
                return int.class;
            }
            case "J", "java.lang.Long", "long" -> {
                return long.class;
            }
            case "F", "java.lang.Float", "float" -> {
                return float.class;
            }
            case "D", "java.lang.Double", "double" -> {
                return double.class;
            }
        }
        // Strips one array level per call: "X[]" drops the suffix, "[Lx;" drops the brackets, and
        // a bare "[" prefix is dropped; "int[][]" recurses to "int[]", then "int", and "[[I" goes
        // "[I" then "I".
        var array = false;
        if (s.endsWith("[]")) {
            s = s.substring(0, s.length() - 2);
            array = true;
        } else if (s.startsWith("[L") && s.endsWith(";")) {
            s = s.substring(2, s.length() - 1);
            array = true;
        } else if (s.startsWith("[")) {
            s = s.substring(1);
            array = true;
        }
        if (array) {
            var cls = load0(s, forName);
            if (cls == null)
                return null;
            // A zero-length array of the resolved component type gives its array class, so each
            // recursion level adds one dimension.
            return Array.newInstance(cls, 0).getClass();
        }
        return forName.apply(s);
    }

    /**
     * @param s class全称
     * @return Class
     */
    public static Class<?> load(String s) {
        if (NullHelp.isBlank(s))
            return null;
        // The one-argument Class.forName resolves through the loader that defined ClassLoaderHelp
        // and initializes the class it finds.
        return load0(s, ClassLoaderHelp::forName);
    }

    private static Class<?> forName(final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            final int idx = className.lastIndexOf('.');
            if (idx == -1 || idx >= className.length() - 1)
                return null;
            final String innerClassName = className.substring(0, idx) + '$' + className.substring(idx + 1);
            try {
                return Class.forName(innerClassName);
            } catch (ClassNotFoundException e2) {
                return null;
            }
        }
    }

    /**
     * @param s  class全称
     * @param cl {@link ClassLoader}
     * @return 是否存在此Class
     */
    public static boolean isPresent(String s, ClassLoader cl) {
        // initialize is false, so this check does not run static initializers, unlike
        // isPresent(String), which goes through load(String).
        return load(s, false, cl) != null;
    }

    /**
     * @param s class全称
     * @return 是否存在此Class
     */
    public static boolean isPresent(String s) {
        return load(s) != null;
    }

    /**
     * <pre>
     *          <code>
     * 解析泛型类型 {@link Class}
     *
     * 例子:
     *    Map&lt;List&lt;Map&lt;Object, Class&lt;?&gt;&gt;&gt;, Object&gt;
     *    &lt;
     *        Map
     *        .
     *            List
     *            &lt;
     *                Map
     *                .
     *                &lt;
     *                    Object
     *                    .
     *                    Class
     *                    &lt;
     *                        ?
     *                    &gt;
     *                &gt;
     *            &gt;
     *            .
     *        &gt;
     *        .
     *        Object
     *    &gt;
     * </code>
     * </pre>
     * <p>
     * <p>无效的泛型:</p>
     * <ol>
     * <li>非泛型类型</li>
     * <li>泛型最内部无法解析出</li>
     * <li>暂时忽略非常规结构导致的问题</li>
     * </ol>
     *
     * @param type 泛型
     * @param cl   {@link ClassLoader}
     * @return {@link Class}列表
     */
    public static List<Class<?>> classes(String type, ClassLoader cl) {
        if (NullHelp.isBlank(type))
            return Collections.emptyList();
        // Every char except '>' is pushed onto advance; each '>' pops back to the matching '<'
        // into back, so innermost segments resolve first. For "Map<List<X>>" the results are X,
        // then List, then Map; names that fail to resolve are left out.
        var advance = CArrayStack.of();
        var back = CArrayStack.of();
        List<Class<?>> result = new ArrayList<>();
        for (char c : type.toCharArray()) {
            if (c == '>') {
                while (!advance.isEmpty()) {
                    var pop = advance.pop();
                    if (pop == '<')
                        break;
                    back.push(pop);
                }
                // The private load drains back, leaving it empty for the next '>'.
                var cls = load(back, cl);
                if (cls != null)
                    result.add(cls);
            } else
                advance.push(c);
        }
        // After the loop advance holds the outermost name; reversing it makes the popped chars
        // come out in their original order.
        advance.reverse();
        var cls = load(advance, cl);
        if (cls != null)
            result.add(cls);
        return result.isEmpty() ? Collections.emptyList() : result;
    }

    private static Class<?> load(CArrayStack stack, ClassLoader cl) {
        StringBuilder sb = new StringBuilder(stack.size());
        // Once the first uppercase char is seen the name is treated as a class name, so each later
        // '.' becomes '$': "java.util.Map.Entry" becomes "java.util.Map$Entry".
        boolean mark = false;
        while (!stack.isEmpty()) {
            char pop = stack.pop();
            if (pop == '.') {
                if (mark)
                    sb.append('$');
                else
                    sb.append('.');
                continue;
            } else if (!mark && Character.isUpperCase(pop))
                mark = true;
            sb.append(pop);
        }
        var s = sb.toString();
        // Resolution is tried first through this class's loader, then, if a loader was given,
        // through cl with initialization on.
        var cls = load(s);
        if (cls == null && cl != null)
            cls = load(s, true, cl);
        return cls;
    }

    /**
     * see {@link #classes(String, ClassLoader)}
     */
    public static List<Class<?>> classes(String type) {
        return classes(type, null);
    }

}
