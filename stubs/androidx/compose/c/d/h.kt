// Glue: shrunk composable-lambda factories (composableLambdaInstance, composableLambda). MainKt.kt
// casts their result to Function3, a cast Kotlin checks by arity, so a three-parameter block's
// lambda reports that arity.
package androidx.compose.c.d

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import kotlin.jvm.internal.FunctionBase

private class Arity3(lambda: ComposableLambda) : ComposableLambda by lambda, FunctionBase<Any?> {
    override val arity = 3
}

private fun ComposableLambda.withArityOf(block: Any) = if (block is Function3<*, *, *, *>) Arity3(this) else this

object h {
    fun a(key: Int, tracked: Boolean, block: Any) = composableLambdaInstance(key, tracked, block).withArityOf(block)
    fun a(key: Int, tracked: Boolean, block: Any, composer: Composer, changed: Int) =
        composableLambda(composer, key, tracked, block).withArityOf(block)
}
