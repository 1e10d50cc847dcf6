package welroren.secsignersigg;

import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * The signature requests of a mass signature, shared by the sign units that work on them. A
 * request is taken with acquire and ends with release (signed) or fail; recycle hands it back
 * for another sign unit.
 */
class SignerPool {
	private LinkedList<SignatureParameters> requests = new LinkedList<SignatureParameters>();
	private int inWork = 0;
	private boolean closed = false;
	private RetryableException error = null;

	/**
	 * @return the next request, or null if none is waiting right now
	 * @throws NoSuchElementException if no request will come any more
	 */
	public synchronized SignatureParameters acquire(SignUnit owner, boolean completed) {
		if (requests.isEmpty()) {
			// completed lets a caller end even while the pool is still open.
			if (closed || completed) {
				throw new NoSuchElementException("No more signature requests for " + owner);
			}
			return null;
		}
		// inWork counts taken requests that have not yet been released, recycled or failed.
		// isEmpty needs it at zero.
		inWork++;
		return requests.removeFirst();
	}

	public synchronized void release(SignatureParameters request) {
		// Must be called exactly once per acquired request, or isEmpty is never true.
		inWork--;
		notifyAll();
	}

	public synchronized void recycle(SignatureParameters request) {
		inWork--;
		// addFirst makes the recycled request the next one handed out.
		requests.addFirst(request);
		notifyAll();
	}

	/**
	 * Ends the pool with the error of a request that cannot be signed.
	 */
	public synchronized void fail(RetryableException e, boolean retry) {
		inWork--;
		error = e;
		// With retry the pool stays open, but the stored error makes canRecycle false.
		if (!retry) {
			closed = true;
		}
		notifyAll();
	}

	public synchronized boolean isEmpty() {
		return requests.isEmpty() && 0 == inWork;
	}

	/**
	 * @return the number of waiting requests, -1 once the pool is closed
	 */
	public synchronized int getCount() {
		return closed ? -1 : requests.size();
	}

	/**
	 * @return true while a failed request may still be handed to another sign unit
	 */
	public synchronized boolean canRecycle() {
		return !closed && null == error;
	}
}
