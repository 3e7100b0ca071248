// Stand-in for work-multiprocess's RemoteWorkerService: only its class name is read.
package androidx.work.multiprocess

import android.app.Service
import android.content.Intent

public class RemoteWorkerService : Service() {
    /**
     * Returns no binder, unlike the library service.
     */
    override fun onBind(intent: Intent?) = null
}
