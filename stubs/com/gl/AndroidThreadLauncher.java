// Stand-in for the gateway SDK: the Android thread launcher.
package com.gl;

public class AndroidThreadLauncher implements ThreadLauncher {
}
