package com.sylarex.thinkernewview.data;

/** The box server's reply type; the replies are read as JSON text (GatherUtil). */
public class User {
}
