/*
 * Stands in for the thread's uncaught-exception handler. On a crash it logs the throwable twice,
 * each time wrapped in a PlatformException with STANDARD_EXCEPTION, then lets the subclass start
 * its redirection through redirectionActivity. Last, it passes the same thread and throwable to
 * the handler that was the default when this object was built.
 */
package com.seltaren.eezyandroidlib.exception;

import android.content.Context;

import com.seltaren.eezyandroidlib.log.Logger;

/**
 * Redirection de la gestion des exceptions
 * 
 */
public abstract class EezyInterceptExceptionHandler implements Thread.UncaughtExceptionHandler {

    // -------- Constants --------

    private static final Logger mLogger = Logger.getLogger(EezyInterceptExceptionHandler.class);

    // -------- Variables --------

    protected Context mContext;

    /**
     * Holds the default handler taken in the constructor; every intercepted exception is passed on
     * to it after logging and redirection.
     */
    private Thread.UncaughtExceptionHandler mExceptionHandler;

    // -------- Constructors & initialization --------

    public EezyInterceptExceptionHandler(Context pContext) {

        this.mContext = pContext;

        // Read at construction, so the instance must be built before it is installed as the
        // default handler, or the handler it delegates to will not be the platform's original one.
        this.mExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    // -------- public methods --------

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        mLogger.error("Intercepted Exception", new PlatformException(CodeException.STANDARD_EXCEPTION, "standard exception", ex));
        // Logged a second time through the overload that takes the Context.
        mLogger.error(this.mContext,"Intercepted Exception", new PlatformException(CodeException.STANDARD_EXCEPTION, "standard exception", ex));

        // The redirection comes first, as the delegated handler may end the process.
        redirectionActivity();

        this.mExceptionHandler.uncaughtException(thread, ex);
    }

    // -------- Abstract --------

    protected abstract void redirectionActivity();

}
