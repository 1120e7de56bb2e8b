package com.bravolin.Yoport;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Robolectric's android-all jar holds a few classes of Android's old Apache HTTP client (such as
 * org.apache.http.conn.ssl.SSLSocketFactory), which the sandbox would take before the httpclient
 * jar's and which don't fit that jar's DefaultHttpClient: an https request then fails. The
 * sandbox takes the whole package from the httpclient jar instead, as one library, as the device
 * takes it from its own. Named in META-INF/services, where Robolectric looks for it.
 */
public class ApacheHttpConfigurer extends AndroidConfigurer {

    public ApacheHttpConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        builder.doNotAcquirePackage("org.apache.http.");
    }
}
