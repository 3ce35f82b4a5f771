/*
 * Shares one card, or several joined into one text, as plain text through an Android ACTION_SEND
 * chooser. Each card is written as its title, a newline and its content. The stored Context
 * supplies the chooser title and starts the chooser.
 */
package ru.midadex.secretcards.utilities;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import ru.midadex.secretcards.Card;
import ru.midadex.secretcardsplus.free.R;

/**
 * Share cards by SEND action
 */
public class CardSharer {
    /**
     * Used both to look up the chooser title and to start the chooser, so it must be able to
     * launch activities.
     */
    Context context;
    public CardSharer(Context context){
        this.context = context;
    }
    public void shareCard(int index, ArrayList<Card> cards){
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        // An index outside the cards list throws from ArrayList.get before anything is sent.
        sendIntent.putExtra(Intent.EXTRA_TEXT, cards.get(index).getTitle() + "\n" + cards.get(index).getContent());

        context.startActivity(Intent.createChooser(sendIntent, context.getResources().getText(R.string.menu_popup_share)));
    }

    public void shareCards(ArrayList<Card> cards, ArrayList<Integer> indexes){
        String cardsSplitted = "";

        // Cards appear in the order of indexes, not in the order of the cards list.
        for(Integer index : indexes){
            if(index != indexes.get(indexes.size()-1)){
                cardsSplitted += cards.get(index).getTitle() + "\n" + cards.get(index).getContent() + "\n\n";
            }
            else{
                cardsSplitted += cards.get(index).getTitle() + "\n" + cards.get(index).getContent();
            }
        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        sendIntent.putExtra(Intent.EXTRA_TEXT, cardsSplitted);

        context.startActivity(Intent.createChooser(sendIntent, context.getResources().getText(R.string.menu_popup_share)));
    }

}
