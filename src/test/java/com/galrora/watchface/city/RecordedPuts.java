/*
 * Test rule that makes Wearable.DataApi record each request and never answer it while a test runs.
 * before() swaps in a dynamic proxy and keeps the real object; after() puts the real one back.
 * Every proxy method treats its second argument as a PutDataRequest, so only calls shaped like
 * putDataItem(client, request) are supported.
 */
package com.galrora.watchface.city;

import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import sun.misc.Unsafe;

/**
 * Test rule: while a test runs, Wearable.DataApi records each request it is handed and leaves it
 * unanswered, as a client that has not connected yet does.
 */
class RecordedPuts extends ExternalResource {

    /**
     * Requests in call order; tests read them by index.
     */
    final List<PutDataRequest> requests = new ArrayList<>();
    /**
     * Held between before and after so the real DataApi can be restored.
     */
    private Object realDataApi;

    @Override
    protected void before() throws Exception {
        ClassLoader loader = getClass().getClassLoader();
        realDataApi = swapDataApi(Proxy.newProxyInstance(loader, new Class<?>[]{DataApi.class}, (proxy, method, args) -> {
            requests.add((PutDataRequest) args[1]);
            // Nothing ever sets a result on this pending result, so callbacks registered on it
            // never run and ConnectToWear's pending count stays above zero.
            return new BasePendingResult<DataApi.DataItemResult>(Looper.getMainLooper()) {
                @Override
                protected DataApi.DataItemResult createFailedResult(Status status) {
                    return null;
                }
            };
        }));
    }

    @Override
    protected void after() {
        try {
            // after() cannot throw checked exceptions, so a restore failure is rethrown unchecked.
            swapDataApi(realDataApi);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Wearable.DataApi is a static final field, so only Unsafe can replace it. */
    private static Object swapDataApi(Object dataApi) throws Exception {
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Unsafe unsafe = (Unsafe) theUnsafe.get(null);
        Field field = Wearable.class.getField("DataApi");
        // Read before the overwrite and returned, which is how before() obtains the value after()
        // restores.
        Object old = field.get(null);
        // Writes the static slot directly through its base and offset, bypassing the final
        // modifier.
        unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), dataApi);
        return old;
    }
}
