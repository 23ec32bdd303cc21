// Stand-in for the Weex SDK's InitConfig (not served by Maven Central): the adapters the engine is started with.
package com.taobao.weex;

public class InitConfig {
    final Object imgAdapter;
    final Object httpAdapter;
    final Object uriAdapter;

    private InitConfig(Builder b) {
        imgAdapter = b.imgAdapter;
        httpAdapter = b.httpAdapter;
        uriAdapter = b.uriAdapter;
    }

    public static class Builder {
        private Object imgAdapter;
        private Object httpAdapter;
        private Object uriAdapter;

        /**
         * These setters take any Object, unlike Weex, whose setters take typed adapter interfaces.
         */
        public Builder setImgAdapter(Object adapter) {
            imgAdapter = adapter;
            return this;
        }

        public Builder setHttpAdapter(Object adapter) {
            httpAdapter = adapter;
            return this;
        }

        public Builder setURIAdapter(Object adapter) {
            uriAdapter = adapter;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}
