package com.OBSAVEX.MummyCommando.scene;

import android.view.MotionEvent;

import com.OBSAVEX.MummyCommando.ShootMummy;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Layer with an on-screen joystick and Jump/Fire buttons. Touches set the direction and button
 * flags, and a 30 Hz tick swaps the joystick base texture to match.
 */
public class ArrowManagerMummy extends CCLayer{
	
	CCSprite m_sprArrow;							// 조이스틱의 바탕 스프라이트
	CCSprite m_sprFire;							// Fire 박스 스프라이트
	CCSprite m_sprFireSel;						// Fire 선택박스 스프라이트
	CCSprite m_sprJump;							// Jump 박스 스프라이트
	CCSprite m_sprJumpSel;						// Jump 선택박스 스프라이트
	CGRect m_rectArrow;							// 조이스틱의 동그란 원 Rect
	
	float PI = 3.1415926f;
	
	CCSprite m_sprArrowDirection;				// 조이스틱 버튼 
	boolean m_bUp = false;						// Up 방향인지
	boolean m_bDown = false;					// Down 방향인지
	boolean m_bLeft = false;					// Left 방향인지
	boolean m_bRight = false;					// Right 방향인지
	boolean m_bFire = false;					// Fire 누르고 있는지
	boolean m_bJump = false;					// Jump 누르고 있는지
	int m_nArrowPointer = -1;					// id of the finger that last pressed the stick
	int m_nFirePointer = -1;					// id of the finger that last pressed Fire
	int m_nJumpPointer = -1;					// id of the finger that last pressed Jump
	
	// Constructor
	public ArrowManagerMummy(){
		
		// Touch Enable
		isTouchEnabled_ = true;
		
		// Arrow Base Image 
		m_sprArrow = CCSprite.sprite("key_nml.png");
		addChild(m_sprArrow);
		
		// Jump btn
		m_sprJump = CCSprite.sprite("btnJump.png");
		addChild(m_sprJump);
		m_sprJump.setPosition(CGPoint.ccp(ShootMummy.DEFAULT_WIDTH - 80 * ShootMummy.SCALE_X, 170 * ShootMummy.SCALE_Y));
		
		m_sprJumpSel = CCSprite.sprite("btnJump_sel.png");
		addChild(m_sprJumpSel);
		m_sprJumpSel.setPosition(CGPoint.ccp(ShootMummy.DEFAULT_WIDTH - 80 * ShootMummy.SCALE_X, 170 * ShootMummy.SCALE_Y));
		m_sprJumpSel.setVisible(false);
		
		// Fire btn
		m_sprFire = CCSprite.sprite("btnFire.png");
		addChild(m_sprFire);
		m_sprFire.setPosition(CGPoint.ccp(ShootMummy.DEFAULT_WIDTH - 40 * ShootMummy.SCALE_X, 170 * ShootMummy.SCALE_Y));
		
		m_sprFireSel = CCSprite.sprite("btnFire_sel.png");
		addChild(m_sprFireSel);
		m_sprFireSel.setPosition(CGPoint.ccp(ShootMummy.DEFAULT_WIDTH - 40 * ShootMummy.SCALE_X, 170 * ShootMummy.SCALE_Y));
		m_sprFireSel.setVisible(false);
		
		// 조이스틱 동그라미 원 Rect
		int nDiameter = 119;
		// A square hit box for the stick circle. Both sides use SCALE_X so the circle stays round,
		// at (20,120) with a side of 119, all scaled.
		m_rectArrow = CGRect.make(
				20 * ShootMummy.SCALE_X,
				120 * ShootMummy.SCALE_Y, 
				nDiameter * ShootMummy.SCALE_X, 
				nDiameter * ShootMummy.SCALE_X);
		
		m_sprArrow.setPosition(CGPoint.ccp(
				m_rectArrow.origin.x + m_rectArrow.size.width/2,
				m_rectArrow.origin.y + m_rectArrow.size.height/2));
		
		//Button
		m_sprArrowDirection = CCSprite.sprite("key_center.png");
		addChild(m_sprArrowDirection);
		m_sprArrowDirection.setPosition(m_sprArrow.getPosition());
		
		// On Time
		schedule("onTime", 0.033333335f);
	}
	
	public void onTime(float fDelta)
	{
		/* Joypad */
		CCTexture2D texture;
		if(m_bLeft == true || m_bRight == true || m_bDown == true || m_bUp == true)
		{
			texture = CCTextureCache.sharedTextureCache().addImage("key_act.png");
		}else 
		{
			texture = CCTextureCache.sharedTextureCache().addImage("key_nml.png");
		}
		m_sprArrow.setTexture(texture);
	}
	
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		
		processArrow(event);
		
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		/* Touch 갯수 가져오기 */
		int count = event.getPointerCount();
		
		// Treats each button's position as its centre. The box spans half the scaled content size
		// on each side.
		CGRect rJump = CGRect.make(
				m_sprJump.getPosition().x - m_sprJump.getContentSize().width * m_sprJump.getScaleX()/2,
				m_sprJump.getPosition().y - m_sprJump.getContentSize().height * m_sprJump.getScaleY()/2,
				m_sprJump.getContentSize().width * m_sprJump.getScaleX(),
				m_sprJump.getContentSize().height * m_sprJump.getScaleY()
				);
		
		CGRect rFire = CGRect.make(
				m_sprFire.getPosition().x - m_sprFire.getContentSize().width * m_sprFire.getScaleX()/2,
				m_sprFire.getPosition().y - m_sprFire.getContentSize().height * m_sprFire.getScaleY()/2,
				m_sprFire.getContentSize().width * m_sprFire.getScaleX(),
				m_sprFire.getContentSize().height * m_sprFire.getScaleY()
				);
		
		// Only the lifted pointer is released (every pointer on a cancel), so a finger still down
		// keeps its button or stick, and the finger that pressed one releases it wherever it lifts.
		for(int i=0; i<count; i++){
			if(event.getActionMasked() != MotionEvent.ACTION_CANCEL && i != event.getActionIndex())
				continue;
			// Converts screen pixels to design units. Y is flipped first because Android counts
			// from the top and cocos2d from the bottom.
			float S_X = ShootMummy.DEFAULT_WIDTH / CCDirector.sharedDirector().winSize().width;
			float S_Y = ShootMummy.DEFAULT_HEIGHT / CCDirector.sharedDirector().winSize().height;
			
			CGPoint point = CGPoint.ccp(event.getX(i)*S_X, 
					(CCDirector.sharedDirector().winSize().height - event.getY(i))*S_Y);	
			
			/* Jump 버튼을 떼었을 때 */
			if(CGRect.containsPoint(rJump, point) || event.getPointerId(i) == m_nJumpPointer){
				initJumpButton();
			}
			/* Fire 버튼을 떼었을 때 */
			if(CGRect.containsPoint(rFire, point) || event.getPointerId(i) == m_nFirePointer){
				initFireButton();
			}
			// 이동 버튼
			if(CGRect.containsPoint(m_rectArrow, point) || event.getPointerId(i) == m_nArrowPointer)
			{
				// 조이스틱 원안에 들어왔을때
				processUnTouchedArrow();
			}
			
		}
		
		return super.ccTouchesEnded(event);
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		processArrow(event);
		return super.ccTouchesMoved(event);
	}
	
	/**
	 * 조이스틱을 했을떄 호출
	 */
	public void processArrow(MotionEvent event){
		/* Touch 갯수 가져오기 */
		int count = event.getPointerCount();
		
		// Jump / Fire 버튼 Rect
		CGRect rJump = CGRect.make(
				m_sprJump.getPosition().x - m_sprJump.getContentSize().width * m_sprJump.getScaleX()/2,
				m_sprJump.getPosition().y - m_sprJump.getContentSize().height * m_sprJump.getScaleY()/2,
				m_sprJump.getContentSize().width * m_sprJump.getScaleX(),
				m_sprJump.getContentSize().height * m_sprJump.getScaleY()
				);
		
		CGRect rFire = CGRect.make(
				m_sprFire.getPosition().x - m_sprFire.getContentSize().width * m_sprFire.getScaleX()/2,
				m_sprFire.getPosition().y - m_sprFire.getContentSize().height * m_sprFire.getScaleY()/2,
				m_sprFire.getContentSize().width * m_sprFire.getScaleX(),
				m_sprFire.getContentSize().height * m_sprFire.getScaleY()
				);

		// Touch 갯수 만큼...
		for(int i=0; i<count; i++){
			float S_X = ShootMummy.DEFAULT_WIDTH / CCDirector.sharedDirector().winSize().width;
			float S_Y = ShootMummy.DEFAULT_HEIGHT / CCDirector.sharedDirector().winSize().height;
			
			CGPoint point = CGPoint.ccp(event.getX(i)*S_X, 
					(CCDirector.sharedDirector().winSize().height - event.getY(i))*S_Y);	
			
			// 조이스틱 원안에 들어왔을때
			if(CGRect.containsPoint(m_rectArrow, point))
			{
				m_nArrowPointer = event.getPointerId(i);
				// 터치한 각도 가져오기
				float fAngle = getAngleInRect(m_rectArrow, point);
				
				// 오른쪽 일때
				if(fAngle >= -30 && fAngle <= 30){
					m_bRight = true;	
				}
				else
					m_bRight = false;
				
				// 위쪽 일때
				if(fAngle > 70 && fAngle < 110){
					m_bUp = true;
				}
				else
					m_bUp = false;
				
				// 왼쪽 일때
				if(fAngle >= 150 && fAngle <= 210 || fAngle <= -150 && fAngle >= -210){
					m_bLeft = true;				
				}
				else
					m_bLeft = false;
				
				// 아래쪽 일때
				if(fAngle < -70 && fAngle > -110){
					m_bDown = true;		
				}
				else 
					m_bDown = false;
				
				// 오른쪽 위 일때
				if(fAngle > 30 && fAngle <= 70){
					m_bRight = true;
					m_bUp = true;
				}

				// 왼쪽 위 일때 설정
				if(fAngle >= 110 && fAngle < 150){
					m_bUp = true;
					m_bLeft = true;
				}
				
				// 오른쪽 아래 일때
				if(fAngle > -70 && fAngle <= -30){
					m_bRight = true;
					m_bDown = true;
				}
				
				// 왼쪽 아래 일때
				if(fAngle > -150 && fAngle <= -110){
					m_bDown = true;
					m_bLeft = true;
				}
				
				// 버튼을 옮겨준다
				m_sprArrowDirection.setPosition(point);
			}
			
			// Jump 버튼을 눌렀을 때
			if(CGRect.containsPoint(rJump, point)){
				// Only sets the flag. It is cleared in ccTouchesEnded when this finger, or one over
				// the button, is released.
				m_nJumpPointer = event.getPointerId(i);
				m_bJump = true;
				m_sprJumpSel.setVisible(true);
				m_sprJump.setVisible(false);
			}
			
			// Fire 버튼을 눌렀을 때
			if(CGRect.containsPoint(rFire, point)){
				m_nFirePointer = event.getPointerId(i);
				m_bFire = true;
				m_sprFireSel.setVisible(true);
				m_sprFire.setVisible(false);
			}
		}
	}
	
	/**
	 * 조이스틱을 한 후 호출
	 */
	public void processUnTouchedArrow()
	{
		m_sprArrowDirection.setPosition(CGPoint.ccp(
				m_rectArrow.origin.x + m_rectArrow.size.width/2,
				m_rectArrow.origin.y + m_rectArrow.size.height/2));
		
		// 방향 초기화
		initDirection();
	}
	
	/**
	 * Jump 버튼 누르기 해제
	 */
	void initJumpButton() {
		m_bJump = false;
		m_sprJumpSel.setVisible(false);
		m_sprJump.setVisible(true);
	}

	/**
	 * Fire 버튼 누르기 해제
	 */
	void initFireButton() {
		m_bFire = false;
		m_sprFireSel.setVisible(false);
		m_sprFire.setVisible(true);
	}
	
	/**
	 * Direction 초기화
	 */
	public void initDirection()
	{
		m_bUp = false;
		m_bLeft = false;
		m_bRight = false;
		m_bDown = false;
	}
	
	/**
	 * Angle of ptPos around the rect centre. At the exact centre the distance is 0, so acos gets
	 * 0/0 and returns NaN. NaN fails every range test, so all four direction flags end up false.
	 */
	public float getAngleInRect(CGRect rect, CGPoint ptPos)
	{
		CGPoint ptLocal;		// 지역 좌표

		ptLocal = CGPoint.make(		// 지역 좌표 생성
				ptPos.x - rect.origin.x - rect.size.width/2,	// 중심이 원점이 되도록
				ptPos.y - rect.origin.y - rect.size.height/2);
	
		float fDistance;		// 중심으로부터의 거리
		float fACosRad;		// x / 거리 에 대한 각
		float fAngle;		// Degree 각
		
		fDistance = (float)Math.sqrt(		// 거리 = root( x^2 + y^2 )
				ptLocal.x * ptLocal.x + ptLocal.y * ptLocal.y);
		
		fACosRad = (float)Math.acos(ptLocal.x / fDistance);	// 거리에 대한 각
		// acos gives 0..PI, so this is 0..180 before the sign is applied. Example: local (0,10)
		// gives acos(0) = PI/2, which is 90 (up).
		fAngle = 180 * fACosRad / PI;				// Degree로 변환

		// y가 음수일 때 각을 음수로
		if(ptLocal.y < 0)
			fAngle = -fAngle;
			
		return fAngle;
	}
	
	
	@Override
	public void onExit() {
		// Unscheduled before the children go, so onTime never touches removed sprites. Textures
		// are purged after removal so the unreferenced ones can be freed.
		unscheduleAllSelectors();
		
		this.removeAllChildren(true);
		
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		super.onExit();
	}
}
