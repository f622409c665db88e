// Stand-in for GDT's ad error (ad SDK, not rebuilt): handed with "no ad"; the app reads nothing
// from it.
package com.qq.e.comm.util;

public class AdError {
}
