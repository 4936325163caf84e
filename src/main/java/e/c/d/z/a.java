package e.c.d.z;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Type token: captures a full generic type, read either from an anonymous subclass's type argument
 * or from a Type passed to the package-private constructor.
 */
public class a<T> {
    final Type b_3;
    final int c;
    final Class<? super T> a_4;

    /**
     * Meant for anonymous subclasses such as new a<List<String>>() {}, so T can be recovered from
     * the declared superclass.
     */
    protected a() {
        this.b_3 = b(getClass());
        this.a_4 = (Class<? super T>) $Gson$Types.getRawType(this.b_3);
        // The hash is computed once here, because the type does not change after construction.
        this.c = this.b_3.hashCode();
    }

    static Type b(Class<?> subclass) {
        Object superclass = subclass.getGenericSuperclass();
        // A plain Class means the subclass extended a without a type argument, so there is no T to
        // recover.
        if ((superclass instanceof Class)) {
            throw new RuntimeException("Missing type parameter.");
        }
        // Only the first type argument of the direct superclass is read.
        return $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
    }

    public final Class<? super T> a() {
        return this.a_4;
    }

    @Override
    public final boolean equals(Object o) {
        return (o instanceof a) && $Gson$Types.equals(this.b_3, ((a) o).b_3);
    }

    @Override
    public final int hashCode() {
        return this.c;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(this.b_3);
    }

    public static a<?> a(Type type) {
        return new a(type);
    }

    public static <T> a<T> a(Class<T> clazz) {
        return new a(clazz);
    }

    public static a<?> a(Type rawType, Type... args) {
        return new a($Gson$Types.newParameterizedTypeWithOwner(null, rawType, args));
    }

    a(Type t) {
        $Gson$Preconditions.checkNotNull(t);
        this.b_3 = $Gson$Types.canonicalize(t);
        this.a_4 = (Class<? super T>) $Gson$Types.getRawType(this.b_3);
        this.c = this.b_3.hashCode();
    }

    public final Type b() {
        return this.b_3;
    }

    public static a<?> b(Type type) {
        return new a($Gson$Types.arrayOf(type));
    }
}
