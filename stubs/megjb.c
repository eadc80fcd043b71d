/* Stand-in for the native library megjb, which can't be had here: GamePayApplication only loads
   it, so it holds no code. */
int megjb_stand_in;
