/*
 * Carries the state shared by the shell and the games it loads: tokens, URL, game and screen
 * objects, resolver, communicator and credit balance.
 */
package com.game.mega333;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.game.mega333.BaseModel.Communicator;

public class ShellInfo {
    public String authenticationToken;
    public String persistenceToken;
    public String gameUrl;
    public Game gameObj;
    public Screen screenObj;
    public ActionResolverInterface iActionResolver;
    public Communicator communicator;
    public double creditBalance;
}
