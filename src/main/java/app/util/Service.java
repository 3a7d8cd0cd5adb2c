package app.util;

import android.os.Bundle;

import java.util.List;

/** A node provider whose values wrap framework objects. */
interface Service {
    /** The owner of the bridge. */
    interface ServiceCallback {
    }

    boolean handleMessage(int messageCode, int resultCode, Bundle data);

    List<Value> getValues(String text, int index);

    Value getValue(int index);
}
