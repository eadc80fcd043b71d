package net.dranonex.pay;

/** Backend that the facade picks for China Mobile SIMs; it adds nothing to the base, which charges nothing. */
public class GamePayGBox extends net.dranonex.game.GamePay {
}
