// Stand-in for androidx.work:work-multiprocess, which no registry here serves: hands on to this
// process's WorkManager, where the real one crosses to the process that hosts it.
package androidx.work.multiprocess

import android.content.Context
import androidx.work.WorkManager
import androidx.work.WorkRequest

public class RemoteWorkManager private constructor(private val workManager: WorkManager) {

    fun enqueue(request: WorkRequest) {
        // Returns nothing, unlike the library, which returns a ListenableFuture.
        workManager.enqueue(request)
    }

    fun cancelAllWorkByTag(tag: String) {
        workManager.cancelAllWorkByTag(tag)
    }

    companion object {
        fun getInstance(context: Context): RemoteWorkManager = RemoteWorkManager(WorkManager.getInstance(context))
    }
}
