// Stand-in for anko's doAsync (org.jetbrains.anko): no registry serves anko. Runs the block on a
// new background thread.
package org.jetbrains.anko

fun <T> T.doAsync(task: T.() -> Unit) {
    val receiver = this
    Thread { receiver.task() }.start()
}
