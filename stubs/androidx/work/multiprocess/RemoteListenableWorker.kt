// Stand-in for work-multiprocess's RemoteListenableWorker: only its input keys.
package androidx.work.multiprocess

public object RemoteListenableWorker {
    const val ARGUMENT_PACKAGE_NAME = "remote_package_name"
    const val ARGUMENT_CLASS_NAME = "remote_class_name"
}
