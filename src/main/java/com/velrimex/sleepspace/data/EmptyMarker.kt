/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.velrimex.sleepspace.data

class EmptyMarker
