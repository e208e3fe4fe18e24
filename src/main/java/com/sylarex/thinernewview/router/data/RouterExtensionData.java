package com.sylarex.thinernewview.router.data;

/** A device attached to a router host: its type byte and name. */
public class RouterExtensionData {
    public byte type;
    public String name;
}
