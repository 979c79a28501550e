// Stand-in for the outside ad service's owner of a forwarding listener. Here it
// holds nothing; the listener only keeps a reference to it.
package com.google.ads.a.a;

public final class a {
}
