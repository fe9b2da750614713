/*
 * Gathers the consumers that read a given OwnerHolder key below queued nodes and calls H1 on each
 * of them in one deferred pass. Callers fill two pairs of parallel lists, nodes or targets beside
 * their keys, then call dispatchPending, which hands at most one block to owner.G. That block
 * walks below every queued entry with visitSubtreeIf, targets before plain nodes, gathers matches
 * into one set, calls g on all four lists and then calls H1 on each match. The shared pending flag
 * keeps repeated calls from queueing a second block.
 */
package app.layout

import D.A_2
import java.util.HashSet
import v1.k_2
import v1.m_2
import v1.z_2

class DirtyNodeTracker(val owner: androidx.compose.ui.platform.a_2) {
    /**
     * True from the moment a block is handed to owner.G until that block starts running.
     */
    var pending = false
    /**
     * Entries at the same index in pendingNodes and pendingCallbacks belong together, so both
     * lists must be appended to in step.
     */
    val pendingNodes = M0.b_2<v1.c_2>(arrayOfNulls(16))
    val pendingCallbacks = M0.b_2<OwnerHolder<*>>(arrayOfNulls(16))

    /**
     * Same pairing for targets, whose head node is reached through A.e only when the block runs.
     */
    val pendingTargets = M0.b_2<z_2>(arrayOfNulls(16))
    val targetCallbacks = M0.b_2<OwnerHolder<*>>(arrayOfNulls(16))

    // Schedules one walk over all queued nodes once the owner has applied its changes.
    fun dispatchPending() {
        // A call while a block is waiting returns at once; its entries are still seen, because the
        // block reads the lists only when it runs.
        if (!pending) {
            pending = true
            owner.G {
                // Reset first, so a dispatch requested while this block runs queues a new block
                // instead of being dropped.
                pending = false
                // A set, so a consumer reached from several queued entries, or from both a target
                // and a node, gets H1 only once.
                val dispatched = HashSet<v1.c_2>()

                val targetCount = pendingTargets.e
                // The do-while needs at least one entry, hence the count check before it.
                if (targetCount > 0) {
                    val targets = pendingTargets.c
                    var index = 0
                    do {
                        val target = targets[index] as z_2
                        val value = targetCallbacks.c[index] as OwnerHolder<*>
                        val head = target.A.e
                        // Entries whose head lacks the o flag are skipped rather than walked.
                        if (head.o) {
                            visitSubtreeIf(head, value, dispatched)
                        }
                    } while (++index < targetCount)
                }
                pendingTargets.g()
                targetCallbacks.g()

                val nodeCount = pendingNodes.e
                if (nodeCount > 0) {
                    val nodes = pendingNodes.c
                    var index = 0
                    do {
                        val node = nodes[index] as v1.c_2
                        val value = pendingCallbacks.c[index] as OwnerHolder<*>
                        if (node.o) {
                            visitSubtreeIf(node, value, dispatched)
                        }
                    } while (++index < nodeCount)
                }
                pendingNodes.g()
                pendingCallbacks.g()

                // H1 runs only after both lists are walked, in HashSet iteration order, which need
                // not match the order of discovery.
                for (node in dispatched) {
                    node.H1()
                }
            }
        }
    }

    companion object {
        // Walks the subtree below the node, collecting readers of the key; a branch stops
        // at the first node that provides the key itself.
        fun visitSubtreeIf(
            node: W0.h_2.c_2,
            value: OwnerHolder<*>,
            dispatched: HashSet<v1.c_2>
        ) {
            // The walk starts from node.c_5, whose o flag must be set.
            val root = node.c_5
            if (!root.o) {
                A_2.r("visitSubtreeIf called on an unattached node")
            }
            // An explicit stack takes the place of recursion, so deep trees do not deepen the call
            // stack.
            val stack = M0.b_2<W0.h_2.c_2>(arrayOfNulls(16))
            val first = root.h
            if (first == null) {
                k_2.a(stack, root)
            } else {
                stack.b(first)
            }
            outer@ while (stack.l()) {
                val branch = stack.n(stack.e - 1)
                // A branch whose f_4 value lacks bit 0x20 is not searched and goes straight to
                // k_2.a; the same bit is tested on each sibling's own e value.
                if ((branch.f_4 and 0x20) != 0) {
                    var child: W0.h_2.c_2? = branch
                    while (child != null) {
                        if ((child.e and 0x20) != 0) {
                            var multiChild: M0.b_2<W0.h_2.c_2>? = null
                            var candidate: W0.h_2.c_2? = child
                            while (candidate != null) {
                                // An f_2 candidate can be a reader or a provider; any other
                                // candidate is searched through its delegates only when it is an
                                // m_2 with bit 0x20 set.
                                if (candidate is f_2) {
                                    if (candidate is v1.c_2) {
                                        // Consumers that read this key are collected for notification.
                                        if (candidate.p is d_2 && candidate.s.contains(value)) {
                                            dispatched.add(candidate)
                                        }
                                    }
                                    // Leaving through continue@outer also skips the k_2.a call at
                                    // the end for this branch and the siblings still left in its
                                    // chain.
                                    if (candidate.U().O0(value)) {
                                        continue@outer
                                    }
                                } else if ((candidate.e and 0x20) != 0 && candidate is m_2) {
                                    // Delegates run from q along h, and only those with bit 0x20
                                    // count. Example: A (set), B (clear), C (set): A becomes the
                                    // candidate, then C brings the count to 2, so A moves into
                                    // multiChild and C is appended, giving A, C.
                                    var delegate = candidate.q
                                    var count = 0
                                    while (delegate != null) {
                                        if ((delegate.e and 0x20) != 0) {
                                            count++
                                            if (count == 1) {
                                                candidate = delegate
                                            } else {
                                                if (multiChild == null) {
                                                    multiChild = M0.b_2<W0.h_2.c_2>(arrayOfNulls(16))
                                                }
                                                if (candidate != null) {
                                                    multiChild.b(candidate)
                                                    candidate = null
                                                }
                                                multiChild.b(delegate)
                                            }
                                        }
                                        delegate = delegate.h
                                    }
                                    // With exactly one matching delegate, the loop goes on with
                                    // that delegate as the candidate and no list is built.
                                    if (count == 1) continue
                                }
                                // Every other path, including an f_2 that did not stop the walk,
                                // takes the next candidate from k_2.b; multiChild is still null
                                // when no delegate list was built.
                                candidate = k_2.b(multiChild)
                            }
                        }
                        child = child.h
                    }
                }
                k_2.a(stack, branch)
            }
        }
    }
}
