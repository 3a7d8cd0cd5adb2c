package app.util;

import android.os.Bundle;

import java.util.List;

/** The framework side of a node provider: what it asks of the provider's delegate. */
class ProviderBridge {
    interface Delegate {
        boolean handleMessage(int messageCode, int resultCode, Bundle data);

        List<Object> getValuesList(String text, int index);

        /**
         * The valid range of index is the delegate's own.
         */
        Object getValue(int index);
    }
}
