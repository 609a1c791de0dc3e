/*
 * Four fixed integer resource identifiers, held as public static final constants so that any
 * reference compiles to these literal values.
 */
package app.res;

public final class AppResourceIds {
    public static final int resIdFirst = 0x7f100005;
    public static final int resIdSecond = 0x7f10018c;
    public static final int resIdThird = 0x7f100198;
    public static final int resIdFourth = 0x7f100199;
}
