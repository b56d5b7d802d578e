// Glue: shrunk ComposeUiNode.Companion, its members in declaration order (unused ones left out).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")

package androidx.compose.d.p.j

import androidx.compose.ui.node.ComposeUiNode

object a {
    fun a() = ComposeUiNode.Constructor
    fun c() = ComposeUiNode.SetModifier
    fun d() = ComposeUiNode.SetResolvedCompositionLocals
    fun e() = ComposeUiNode.SetMeasurePolicy
    fun f() = ComposeUiNode.SetCompositeKeyHash
    fun g() = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
}
