/*
 * A transition label that carries an action tree. It prints as the tree wrapped in braces and
 * reports itself as an action.
 */
package org.antlr.analysis;

import org.antlr.tool.Grammar;
import org.antlr.tool.GrammarAST;

/** A label that holds an action tree. */
public class ActionLabel extends Label {
    public GrammarAST actionAST; // the action tree

    public ActionLabel(GrammarAST actionAST) {
        super(ACTION);
        this.actionAST = actionAST;
    }

    public String toString() {
        return new StringBuffer().append("{").append(actionAST).append("}").toString();
    }

    public String toString(Grammar g) {
        return toString();
    }

    public boolean isAction() { return true; }

    /**
     * Action edges count as epsilon, so they consume no input symbol.
     */
    public boolean isEpsilon() {
        return true;
    }
}
