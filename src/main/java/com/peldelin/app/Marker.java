/*
 * Final class with no members, usable only as a type or instance.
 */
package com.peldelin.app;

public final class Marker
{
}
