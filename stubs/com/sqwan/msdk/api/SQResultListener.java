// Stand-in for the SQwan (37wan) SDK's result listener: the SDK itself is not served by any registry.
package com.sqwan.msdk.api;

import android.os.Bundle;

public interface SQResultListener {

	public void onSuccess(Bundle bundle);

	public void onFailture(int errorCode, String errorMsg);

}
