// Stand-in for the BR class that data binding's compiler generates for this part, which can't be had here.
package com.renviza.baseclasses

object BR {
    const val viewModel = 1
}
