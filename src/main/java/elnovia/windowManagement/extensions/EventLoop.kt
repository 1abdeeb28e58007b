/*
 * Runs a window manager's event loop on the calling thread while a coroutine body runs beside it,
 * and stops the loop once the body ends. The body waits for the EventLoopStarted event, and every
 * other event goes to the handler on the dispatch thread. A failure of the body is rethrown after
 * runEventLoop returns. The extensions below let code reach the current WindowManager.
 */
package elnovia.windowManagement.extensions

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.EventLoopCoroutineContextElement
import elnovia.windowManagement.api.WindowManager
import elnovia.windowManagement.api.windowManagerThreadLocal

fun eventLoop(
	windowManager: WindowManager,
	eventHandler: (Event<*>) -> EventHandlerResult,
	coroutineContext: CoroutineContext = EmptyCoroutineContext,
	body: suspend CoroutineScope.() -> Unit
) {
	runBlocking {
		val waitForEventLoopStarted = CompletableDeferred<Unit>()
		
		var error: Throwable? = null
		
		// The body only starts once the event loop reports that it is running.
		val launchedJob = launch(
			context = coroutineContext
				+ EventLoopCoroutineContextElement(windowManager)
				+ windowManagerThreadLocal.asContextElement(windowManager)
		) {
			waitForEventLoopStarted.await()
			body()
		}
		
		// Any completion, whether normal, failed or cancelled, stops the application so that
		// runEventLoop can return, and the cause is kept.
		launchedJob.invokeOnCompletion {
			error = it
			windowManager.stopApplication()
		}
		
		windowManager.runEventLoop { event ->
			if (event.isOfType(EventLoopStarted)) {
				// If EventLoopStarted arrives again, complete has no effect because the deferred
				// is already done.
				waitForEventLoopStarted.complete(Unit)
				EventHandlerResult.Handled
			} else {
				require(windowManager.isDispatchThread()) {
					"The event loop must be run on the dispatch thread. Current thread: ${Thread.currentThread()}; Check the WindowManager#runEventLoop implementation"
				}
				// Binds the manager so that handler code can call windowManager() on this thread.
				windowManagerThreadLocal.set(windowManager)
				
				eventHandler(event)
			}
		}
		
		// After the loop exits, rethrows the body's failure. A normal finish leaves error null.
		error?.let { throw it }
	}
}

/**
 * The [WindowManager] of the event loop this context belongs to.
 */
val CoroutineContext.windowManager: WindowManager
	get() = requireNotNull(this[EventLoopCoroutineContextElement]?.windowManager) {
		"No event loop found on the CoroutineContext"
	}

/**
 * The [WindowManager] bound to the current thread.
 */
fun windowManager(): WindowManager = requireNotNull(windowManagerThreadLocal.get()) {
	"No WindowManager for this thread"
}

/**
 * Returns false on a thread with no bound manager, where windowManager() would throw.
 */
fun isDispatchThread(): Boolean = windowManagerThreadLocal.get()?.isDispatchThread() ?: false
