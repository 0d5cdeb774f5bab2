/*
 * Empty package-private class with no members.
 */
package com.pelrezo.panostitch.d;

class Placeholder {
}
