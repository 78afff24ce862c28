/*
 * Walks from the screen's runtime class up through its superclasses, checking each generic
 * superclass declaration. The nearest ancestor with a ViewModel type argument wins.
 */
package com.velrimex.architecture.app

import androidx.lifecycle.ViewModel
import java.lang.reflect.ParameterizedType

/**
 * Finds a screen's view-model class: the first ViewModel type argument of the generic base class
 * it extends (e.g. LoginViewModel in BaseUIActivity<LoginViewModel, ActivityLoginBinding>).
 * Null when the screen names none.
 */
object ViewModelClassFinder {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> getViewModelClass(screen: Any): Class<T>? {
        var type: Class<*>? = screen.javaClass
        while (type != null) {
            val superType = type.genericSuperclass
            if (superType is ParameterizedType) {
                for (argument in superType.actualTypeArguments) {
                    // Only concrete class arguments count; a type variable or a generic argument
                    // such as Foo<Bar> is skipped.
                    if (argument is Class<*> && ViewModel::class.java.isAssignableFrom(argument)) {
                        // T is never checked against the class that was found.
                        return argument as Class<T>
                    }
                }
            }
            type = type.superclass
        }
        return null
    }
}
