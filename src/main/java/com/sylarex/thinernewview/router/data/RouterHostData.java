package com.sylarex.thinernewview.router.data;

import java.util.ArrayList;
import java.util.List;

/** A router host: name, MAC, MD5 and the devices attached to it. */
public class RouterHostData {
    public String name;
    public String mac;
    public byte[] md5;
    public List<RouterExtensionData> extensions = new ArrayList<RouterExtensionData>();
}
