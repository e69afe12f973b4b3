/*
 * Scrolls an endless background from two tiles that take turns among four images scaled by four.
 * moveBackground shifts both tile positions left; when one reaches zero it jumps two tile widths
 * ahead, and changeBackground moves its image index on by two modulo four, so tile one shows
 * images 0 and 2 and tile two shows 1 and 3. draw places each current sprite so its stored
 * position is the tile's right edge.
 */
package com.OBSAVEX.MummyCommando.scene;

import com.OBSAVEX.MummyCommando.ShootMummy;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;

public class BackgroundManagerMummy extends CCLayer{
	private int BG_COUNT = 4;
	CCSprite m_sprBG[]; 
	CCSprite m_sprBG2;
	
	int m_nMapIndex = 0;
	boolean m_bBg1Changed = false;
	boolean m_bBg2Changed = false;
	
	float m_fOneBGSizeX;						// 하나의 배경 사이즈
	float m_fBG1PosX;
	float m_fBG2PosX;
	int m_nIndex1;
	int m_nIndex2;
	
	public BackgroundManagerMummy(){		
		m_sprBG = new CCSprite[BG_COUNT];
		for(int i=0; i<BG_COUNT; i++)
		{
			String strFullPath = String.format("map%d.png", i+1);
			m_sprBG[i] = CCSprite.sprite(strFullPath);
			m_sprBG[i].setScaleX(4);
			m_sprBG[i].setScaleY(4);
		}
		
		// 하나의 Background 사이즈
		m_fOneBGSizeX = m_sprBG[0].getContentSize().width * m_sprBG[0].getScaleX() - (10 * ShootMummy.SCALE_X);		
		
		// The step width is 10*SCALE_X less than the drawn width, so neighbouring tiles overlap
		// slightly. Tile one starts at one width and tile two at two.
		m_fBG1PosX = m_fOneBGSizeX * 1;
		m_fBG2PosX = m_fOneBGSizeX * 2;
		
		m_nIndex1 = 0;
		m_nIndex2 = 1;
	}

	public boolean moveBackground(float fSpeed){
		m_fBG1PosX -= fSpeed;
		m_fBG2PosX -= fSpeed;
		
		// Because of the else, only one tile can wrap per call. changeBackground clears the flag
		// again right away.
		if( m_fBG1PosX <= 0 && m_bBg1Changed == false){ 
			m_bBg1Changed = true;
			// With width 100 and tile one at -3, tile two is at 97, so tile one moves to 197, just
			// after it.
			m_fBG1PosX += m_fOneBGSizeX * 2;
			changeBackground(0);
			
		}else if(m_fBG2PosX <= 0 && m_bBg2Changed == false){ 
			m_bBg2Changed = true;
			m_fBG2PosX += m_fOneBGSizeX * 2;
			changeBackground(1);
		}
		return true;
	}
	
	public void changeBackground(int nSelect){
		
		if(nSelect == 0){
			m_bBg1Changed = false;
			m_nIndex1 += 2;
			m_nIndex1 %= BG_COUNT;
			
		}else{
			m_bBg2Changed = false;
			m_nIndex2 += 2;
			m_nIndex2 %= BG_COUNT;
		}		
	}
	
	@Override
	public void draw(GL10 gl) {
		if(m_sprBG[m_nIndex1] != null)
		{
			CCSprite spr1 = m_sprBG[m_nIndex1]; 
			spr1.setPosition(CGPoint.ccp( m_fBG1PosX - m_fOneBGSizeX/2, spr1.getContentSize().height * spr1.getScaleY()/2));
			spr1.visit(gl);
		}
		
		if(m_sprBG[m_nIndex2] != null)
		{
			CCSprite spr2 = m_sprBG[m_nIndex2]; 
			spr2.setPosition(CGPoint.ccp(m_fBG2PosX - m_fOneBGSizeX/2, spr2.getContentSize().height * spr2.getScaleY()/2));
			spr2.visit(gl);
		}
	}
	
	
	@Override
	public void onExit() {
		
		for(int i=0; i< BG_COUNT; i++)
		{
			if(m_sprBG[i] != null)
			{
				m_sprBG[i] = null;
			}
		}
		
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
}
