// Stand-in for the gateway SDK: a device with newer firmware waiting (the simulated hosts have none).
package com.gl;

public class NeedUpDevInfo {
}
