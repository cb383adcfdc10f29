/*
 * Shows one card event, chosen by the "id" extra, with the name and dates that createIntent copied
 * from an EventItem. The activity observes the event's repository live data. On each result that
 * succeeds and for which CardEventInfo.getEvent finds the event, it keeps that event in eventInfo,
 * gives its resList to the special-cards fragment and binds. bind redraws the props count, the
 * draw price and button, and one numbered tile per card. It runs after a load, on resume, after
 * each draw attempt and when a reward arrives. Until the first such load, eventInfo is null, so
 * drawCard and bind do nothing.
 */
package com.norsalix.art.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.ixvonix.lib.EventRepository
import com.norsalix.art.activity.fragment.CardEventDialog
import com.norsalix.art.activity.fragment.SpecialCardFragment
import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.model.EventItem
import com.paint.color.by.number.coloring.pages.pixel.art.R

/**
 * A card event: its name and dates, the props the user holds, its cards (a draw spends the event's
 * lotteryPropsNum props on a card not yet unlocked; too few props are refused with a toast) and its pictures
 * ([SpecialCardFragment]); over it, the props video ([CardEventDialog], which nothing in this version opens) tells
 * it the props came.
 */
class CardEventActivity : BaseActivity(), CardEventDialog.Listener {

    var eventInfo: CardEventInfo? = null
    lateinit var tvProps: TextView
    lateinit var cardList: LinearLayout
    lateinit var tvPrice: TextView
    lateinit var specialCards: SpecialCardFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card_event)
        val id = intent.getStringExtra("id").orEmpty()
        findViewById<TextView>(R.id.tv_name).text = intent.getStringExtra(EXTRA_NAME)
        findViewById<TextView>(R.id.tv_dates).text = intent.getStringExtra(EXTRA_DATES)
        tvProps = findViewById(R.id.tv_props)
        cardList = findViewById(R.id.ll_cards)
        tvPrice = findViewById(R.id.tv_draw)
        tvPrice.setOnClickListener { drawCard() }
        specialCards = SpecialCardFragment()
        // commitNow attaches the fragment synchronously, so it is in place before the observer
        // below can hand it cards.
        supportFragmentManager.beginTransaction().replace(R.id.fl_special_cards, specialCards).commitNow()
        // The result only tells whether the load succeeded; the event itself is read by id, and a
        // failed load or unknown id leaves whatever was shown before.
        EventRepository.getEventLiveData(id).observe(this) { result ->
            val info = CardEventInfo.getEvent(id)
            if (result.isSuccess && info != null) {
                eventInfo = info
                specialCards.setCards(info.resList)
                bind()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        bind()
    }

    /**
     * Rebinds so the props the reward added show in the count and the draw button.
     */
    override fun onRewardReceived() = bind()

    private fun drawCard() {
        val info = eventInfo ?: return
        // A null draw is reported as too few props; bind runs in every case so a successful draw's
        // spent props and new card show at once.
        if (info.drawCard() == null) {
            Toast.makeText(this, R.string.card_event_props_insufficient, Toast.LENGTH_SHORT).show()
        }
        bind()
    }

    /** Shows the props count and the cards, an unlocked card selected. */
    private fun bind() {
        val info = eventInfo ?: return
        val save = info.cardEventSaveInfo
        tvProps.text = getString(R.string.card_event_props_count, save.itemCount)
        tvPrice.text = getString(R.string.card_event_draw, info.lotteryPropsNum)
        // Once every card is unlocked, drawing is switched off.
        tvPrice.isEnabled = !info.isAllUnlocked
        // Each bind rebuilds the tiles from scratch, so repeated binds never stack duplicates.
        cardList.removeAllViews()
        for (i in 0 until info.cardCount) {
            // Width 0 with weight 1 shares the row equally (four cards take a quarter each); the
            // height is 48 dp in pixels, 96 at density 2.0.
            cardList.addView(TextView(this).apply {
                text = (i + 1).toString()
                gravity = Gravity.CENTER
                setBackgroundResource(R.drawable.bg_card_event_card)
                // Indexes are 0-based, so the tile labelled "1" is card 0; selection lets the
                // background show the unlocked state.
                isSelected = i in save.unlockedCards
            }, LinearLayout.LayoutParams(0, (48 * resources.displayMetrics.density).toInt(), 1f))
        }
    }

    companion object {
        private const val EXTRA_NAME = "extra_name"
        private const val EXTRA_DATES = "extra_dates"

        /**
         * Callable as a static method from Java; the "id" key matches the one onCreate reads, and
         * the dates become "start - end".
         */
        @JvmStatic
        fun createIntent(context: Context, item: EventItem, from: String): Intent =
            Intent(context, CardEventActivity::class.java)
                .putExtra("id", item.id)
                .putExtra("extra_from", from)
                .putExtra(EXTRA_NAME, item.name)
                .putExtra(EXTRA_DATES, "${item.startDate} - ${item.endDate}")

        const val TAG = "CardEventActivity"
    }
}
