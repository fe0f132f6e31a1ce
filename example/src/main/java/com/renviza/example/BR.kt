// Stand-in for the BR class that data binding's compiler generates for the example: its layouts' variable ids.
package com.renviza.example

object BR {
    /**
     * Equals the baseclasses id, so a setVariable call made with either BR matches this variable.
     */
    const val viewModel = com.renviza.baseclasses.BR.viewModel
    const val item = 2
    const val position = 3
    const val clickListener = 4
}
