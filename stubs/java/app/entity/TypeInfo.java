// Stand-in for RxHttp's ParameterizedTypeImpl (RxHttp is not served): builds a generic type such as
// List<Card> or ApiResponse<Card> at runtime.
package app.entity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

public final class TypeInfo implements ParameterizedType {
    private final Class<?> rawType;
    private final Type[] typeArguments;

    private TypeInfo(Class<?> rawType, Type[] typeArguments) {
        this.rawType = rawType;
        this.typeArguments = typeArguments;
    }

    public static TypeInfo of(Class<?> rawType, Type... typeArguments) {
        return new TypeInfo(rawType, typeArguments.clone());
    }

    @Override
    public Type[] getActualTypeArguments() {
        return typeArguments.clone();
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public Type getOwnerType() {
        return rawType.getDeclaringClass();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ParameterizedType)) return false;
        ParameterizedType that = (ParameterizedType) o;
        return rawType.equals(that.getRawType()) && Arrays.equals(typeArguments, that.getActualTypeArguments());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(typeArguments) ^ rawType.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(rawType.getName()).append('<');
        for (int i = 0; i < typeArguments.length; i++) {
            if (i > 0) sb.append(", ");
            sb.append(typeArguments[i].getTypeName());
        }
        return sb.append('>').toString();
    }
}
