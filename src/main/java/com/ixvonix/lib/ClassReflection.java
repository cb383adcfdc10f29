package com.ixvonix.lib;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/**
 * The Kotlin class of a Java class, as Kotlin's X::class gives it.
 */
public final class ClassReflection {
    private ClassReflection() {
    }

    public static <T> KClass<T> getKClass(Class<T> javaClass) {
        return (KClass<T>) Reflection.getOrCreateKotlinClass(javaClass);
    }
}
