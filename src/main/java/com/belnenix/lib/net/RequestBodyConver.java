/*
 * Declares turning an HttpCore.Config into an OkHttp request body, plus a string form.
 */
package com.belnenix.lib.net;

import okhttp3.RequestBody;

public interface RequestBodyConver {

    RequestBody conver(HttpCore.Config config);

    String getConver(HttpCore.Config config);
}
