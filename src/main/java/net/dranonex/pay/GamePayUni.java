package net.dranonex.pay;

/** Backend that the facade picks for China Unicom SIMs; it adds nothing to the base, which charges nothing. */
public class GamePayUni extends net.dranonex.game.GamePay {
}
