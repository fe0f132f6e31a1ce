/*
 * Holds one shared integer constant, reachable through the companion object without creating an
 * instance.
 */
package com.renviza.baseclasses.utils

class Constants {
    companion object {
        const val HOME_DEFAULT_ID = -100
    }
}
