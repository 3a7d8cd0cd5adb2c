/*
 * Adapts a Service to the ProviderBridge.Delegate interface. Message handling passes straight
 * through, and each Value the service returns is replaced by its unwrapped object.
 */
package app.util;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards bridge calls to a service and unwraps the values it returns.
 */
class ServiceCallbackBridge implements ProviderBridge.Delegate {
	final Service.ServiceCallback callback;
	final Service service;
	ServiceCallbackBridge(Service.ServiceCallback cb, Service client) {
		this.callback = cb;
		this.service = client;
	}
	
	@Override
	public boolean handleMessage(int messageCode, int resultCode, Bundle data) {
		return service.handleMessage(messageCode, resultCode, data);
	}
	@Override
	public List<Object> getValuesList(String dateString, int index) {
		List<Value> values = service.getValues(dateString, index);
		List<Object> objects = new ArrayList<Object>();
		// The order of the values is kept, and an empty list from the service gives an empty list.
		for (Value v : values) {
			objects.add(v.unwrap());
		}
		return objects;
	}
	@Override
	public Object getValue(int index) {
		Value value = service.getValue(index);
		// A missing value stays null instead of being unwrapped.
		if (value == null) return null;
		return value.unwrap();
	}
		
}
