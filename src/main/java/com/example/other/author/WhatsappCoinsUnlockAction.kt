/*
 * Opens the fragment's pay dialog for the coinsPerWhatsapp key, passing 0 and false.
 */
package com.example.other.author

class WhatsappCoinsUnlockAction(
    private val fragment: AuthorFragment,
) : Function0<Unit> {

    override fun invoke() {
        fragment.showPayDialog("coinsPerWhatsapp", 0, false)
    }
}
