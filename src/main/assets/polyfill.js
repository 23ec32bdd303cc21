// Loaded by BridgeWebViewClient when a page starts; the pages of this app need no polyfill.
