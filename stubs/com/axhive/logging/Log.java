// Stand-in for the com.axhive.logging library, which no registry serves: only what the app calls,
// handed on to android.util.Log.
package com.axhive.logging;

public class Log {

    public void i(Class<?> source, String message) {
        android.util.Log.i(source.getSimpleName(), message);
    }
}
