/* Stand-in for the map view library's AsyncTask: the platform's android.os.AsyncTask does the work. */
package com.jalralio.widgets;

public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
