package com.zalnebex.missionh.fecondator;

import processing.core.PApplet;
import processing.core.PImage;

public class Fecondator extends PApplet {
	/*..................... VARIABLES GLOBALES ......................*/
	Substrat substrat;
	/*..............................................................*/
	
	/*...................... METHODES CLAVIER ......................*/
	
	//capture l'evenement "on relache l'ecran"
	public void mouseReleased() {
		// Fires only when the touch ends over an active, unblocked button. Charging blocks the
		// others, so this is the button just charged. Desire above zero makes the sperm speed at
		// least one pixel per frame.
		if( (substrat.isBoutonPressed()) && (substrat.penis.getDesir() > 0) )
			substrat.ejaculation();
	}
	
	/*............................................................*/

	/*....................... METHODES PRINCIPALES ...................*/
	public void setup() {
		//instanciation de l'objet substrat lors du demarrage
		substrat = new Substrat();
	}
	
	public void draw(){
		// Input is handled before drawing, so each frame shows the result of its own touch.
		substrat.dynamise();
		substrat.affiche();
	}
	/*...............................................................*/

	/*....................... METHODE AUTONOME ......................*/	
	static public void main(String args[]) {
		// PApplet.main takes the sketch class name first, followed by any arguments.
		String[] appletArgs = new String[] {Fecondator.class.getName()};
		if(args!=null){
			PApplet.main(PApplet.concat(appletArgs, args));
		}
		else
			PApplet.main(appletArgs);
	}
	/*...............................................................*/

	/*.......................CLASSE ANIMATION........................*/
	/**
	 * Classe servant a l'animation principale, dans le cas de la fecondation reussie de l'oeuf.
	 * On charge <code>NB_FRAMES</code> images presente sous la forme "anim_x_y.png" avec x le genre de la fecondation et y le numero de la frame
	 * Il faut bien evidemment que le nombre d'images chargees corresponde reellement au nombre d'images enregistrees.
	 */
	class Animation
		implements Timable
	{
		//..Constantes
		private int NB_FRAMES = 4;
		
		//..Variables de la classe
		private int __delay;
		private int __type;
		private int __etape;
		private PImage[] __frames;
		
		//..Constructeur
		public Animation(int type){
			// Loads anim_<type>_0.png to anim_<type>_3.png; each frame lasts 1000 ms.
			__delay = 1000;
			__type = type;
			__etape = 0;
			__frames = new PImage[NB_FRAMES];
			//chargement des images
			for(int i = 0; i < NB_FRAMES; i++)
				__frames[i] = loadImage("anim_"+__type+"_"+i+".png");
		}
		
		//affiche la frame courante et passe a la suivante une fois le delai ecoule
		public void actualise(int time){
			//si le delai n'est pas passsé
			if( (millis() - time) < __delay ){
				//si toutes les frames ont ete affichees
				if (affiche(false))
					substrat.fin_animation(__type);
			}
			else{
				// Each frame inside the 1000 ms delay redraws the current image without advancing;
				// once the delay passes, the timer restarts and the index moves on. After the
				// fourth advance, about four seconds in, affiche reports the end and fin_animation
				// runs on the next frame inside the delay. __etape is never reset, so each
				// Animation plays once.
				substrat.initialiseTimer();
				affiche(true);
			}
		}
		
		public int getType(){
			return __type;
		}
		
		//affiche l'image demandee
		private boolean affiche(boolean actualise){
			boolean finAtteinte = false;
			//si on a termine de parcourir les images
			if(__etape == NB_FRAMES)
				finAtteinte = true;
			else{
				//on affiche l'image courante au centre de l'ecran
				image(__frames[__etape], (displayWidth - __frames[__etape].width)/2, (displayHeight - __frames[__etape].height)/2, __frames[__etape].width, __frames[__etape].height);
				//on "passe" a l'image suivante 
				if(actualise)
					__etape++;
			}
			return finAtteinte;
		}
	}
	/*..............................................................*/
	
	/*........................CLASSE BOUTON.........................*/
	/**
	 * Classe modelisant un bouton, un bouton est caracterise par ses coordonnees en pixels ("haut gauche" de l'image) et ses deux etats possibles (cliquables ou non)
	 * Note : le bouton bloque signifie que le bouton n'est pas utilisable pour le moment
	 */
	class Bouton{
		//..constantes
		static final int INACTIF = 1;
		static final int ACTIF = 2;
		
		//..Variables de la classe
		//images et dimensions de la zone d'appui
		private PImage __background;
		private PImage __backgroundAlt;
		private PImage __backgroundOff;
		private int __height;
		private int __width;
		
		//haut gauche
		private int __posX;
		private int __posY;
		private int __id;
		private boolean __bloque;
		private int __etat;
		
		//..Constructeurs
		Bouton(int id, int posX, int posY){
			__posX = posX;
			__posY = posY;
			__id=id;
			__bloque = false;
			__etat=ACTIF;
		}
		
		//l'affichage du bouton se fait directement ici
		public void affiche(){
			//si il est actif ;)
			if(this.estActif()){
				//s'il est dessous et n'est pas bloque...
				if (this.estDessous() && !this.estBloque())
					image(__backgroundAlt, __posX, __posY, __width, __height);
				else
					image(__background, __posX, __posY, __width, __height);
			}
			else
				//bouton inactif
				image(__backgroundOff, __posX, __posY, __width, __height);
		}

		//retourne si oui ou non la souris est dessous
		public boolean estDessous() {
			// Bounds are inclusive, so the hit area is one pixel wider and taller than the image.
			return ((mouseX >= __posX && mouseX <= __posX + __width)&&(mouseY >= __posY && mouseY <= __posY + __height));
		}
		
		//est ce que le bouton est clickable ?
		public boolean estActif(){
			return (__etat == ACTIF);
		}
		
		//changement d'etat du bouton
		public void fixeEtat(int etat){
			__etat=etat;
		}
		
		//quelque soit l'etat que l'on veut donner au bouton, si "bloque" est "vrai", le bouton est totalement "gele" dans son etat actuel
		public void bloquer(boolean b){
			// A blocked button draws its normal image and is ignored by dynamise and
			// isBoutonPressed, whatever its state.
			__bloque = b;
		}
		
		public boolean estBloque(){
			return __bloque;
		}
		
		//**modules d'accessibilites**//
		public void setBackground(PImage b){
			__background = b;
		}
		
		public void setBackgroundAlt(PImage b){
			__backgroundAlt = b;
		}
		
		public void setBackgroundOff(PImage b){
			__backgroundOff = b;
		}
		
		public void setPosX(int x){
			__posX = x;
		}
		
		public int getPosX(){
			return __posX;
		}
		
		public void setPosY(int y){
			__posY = y;
		}
		
		public int getPosY(){
			return __posY;
		}
		
		public int getId(){
			return __id;
		}
		
		public int getHeight(){
			return __height;
		}
		
		public void setHeight(int h){
			__height = h;
		}
		
		public int getWidth(){
			return __width;
		}
		
		public void setWidth(int w){
			__width = w;
		}
	}
	/*...............................................................*/

	/*...................... CLASSE GAMETE ..........................*/
	/**
	 * Super classe representant un Gamete de maniere generale.
	 * Elle est cependant surchargee par deux types de gametes plus specifiques : l'ovule et le spermatozoide.
	 */
	class Gamete{
		//..constantes de la classe
		static final int HUMAIN = 0;
		static final int CARPE = 1;
		static final int TORTUE = 2;
		
		//..variables de la classe
		protected PImage _background;
		protected int _height;
		protected int _width;
		protected int _posX;
		protected int _posY;
		protected int _prevX;
		protected int _prevY;
		protected int _type;
		
		public Gamete(int type){
			_type = type;
			//on initialise le gamete dans le coin en haut a gauche et c'est a la classe appelante de lui donner une position
			_posX = 0;
			_posY = 0;
		}
		
		//accessible par les enfants cette methode permet de definir la taille d'un gamete
		protected void setSize(float ratio){
			// Needs _background loaded first. Subclasses load it from the type, so a type other
			// than HUMAIN, CARPE or TORTUE leaves it null here.
			_width = parseInt(_background.width*ratio);
			_height = parseInt(_background.height*ratio);
		}
		
		//methode de detection de collision avec un autre gamete.
		//On considere que le centre de l'image est le centre d'un cercle de diametre la largeur de l'image :
		//il y a collision si (x-x0)^2+(y-y0)^2 <= R^2, avec R la demi-somme des largeurs
		public boolean collision(Gamete g){
			// The radius uses widths only; heights just place the centres. Widths 100 and 60
			// collide when the centres are at most 80 pixels apart.
			float x0 = _posX+_width/2.0f; //centre image 1
			float y0 = _posY+_height/2.0f;
			float x1 = g.getPosX()+g.getWidth()/2.0f; //centre image 2
			float y1 = g.getPosY()+g.getHeight()/2.0f;
			return (pow(x0-x1,2)+pow(y0-y1,2) <= pow((_width+g.getWidth())/2.0f,2));
		}
		
		/**
		 * Keeps the former position, from which Ovule.bouge derives its velocity.
		 */
		public void setPosition(int x, int y){
			_prevX = _posX;
			_prevY = _posY;
			_posX = x;
			_posY = y;
		}
		
		public void affiche(){
			image(_background, _posX, _posY, _width, _height);
		}
		
		public int getPosX(){
			return _posX;
		}
		
		public int getPosY(){
			return _posY;
		}
		
		public int getType(){
			return _type;
		}
		
		public int getWidth(){
			return _width;
		}
		
		public int getHeight(){
			return _height;
		}
	}
	/*..............................................................*/
	
	/*....................CLASSE INDICATEUR DESIR..................*/
	/**
	 * Classe-objet permettant d'afficher une jauge d'excitation pour le penis
	 */
	class IndicateurDesir
	{
		//..Variables de classe
		private int __posX;
		private int __posY;
		private int __width;
		private int __height;
		private int __intensite;
		
		//..Constructeur
		public IndicateurDesir(int x, int y, int w, int h){
			__posX = x;
			__posY = y;
			__width= w;
			__height=h;
			__intensite=0;
		}
		//afficher au bon endroit
		public void affiche(){
			//tracé de la jauge (fond noir)
			fill(0);
			rect(__posX, __posY, __width, __height);
			//affichage des batonnets de couleur pour chaque tranches
			for(int i = 0; i < __intensite; i++){
				// Bars 0 to 20 are green, 21 to 35 orange, and 36 and up red.
				if(i <= 20)
					fill(0,255,0); // vert
				else if (i <= 35)
					fill(255,101,1); // orange
				else
					fill(255,0,0); // rouge

				// Each bar is 5 pixels, stacked upward from the bottom; 45 bars use 225 of the
				// 230-pixel gauge.
				rect(__posX+3, (__posY+__height)-i*5-2, __width-6, 5);
			}
		}
		
		public int getIntensite(){
			return __intensite;
		}
		
		public void setIntensite(int i){
			__intensite = i;
		}
	}
	/*..............................................................*/
	
	/*........................MESSAGE CONSIGNE.....................*/
	/**
	 * Classe presentant le message de debut a l'utilisateur.
	 * Il faut tapper sur le message pour qu'il s'enleve.
	 */
	class MessageConsigne
	{
		//..Variables de classe
		private PImage __image;
		private int __width;
		private int __height;
		private int __posX;
		private int __posY;
		
		public MessageConsigne(){
			__image = loadImage("msg_consigne.png");
			__width = __image.width;
			__height = __image.height;
			__posX = (displayWidth - __width)/2;
			__posY = (displayHeight - __height)/2;
		}
		
		public boolean estDessous() {
			return ((mouseX >= __posX && mouseX <= __posX + __width)&&(mouseY >= __posY && mouseY <= __posY + __height));
		}
		
		private void affiche(){
			image(__image, __posX, __posY, __width, __height);
		}		
	}
	/*..............................................................*/
	
	/*........................CLASSE ERREUR........................*/
	/**
	 * Classe-objet permettant d'afficher en cas d'erreur un certain texte pour l'utilisateur
	 */
	class MessageErreur
		implements Timable
	{
		//..Variables de classe
		private int __delay;
		private PImage __image;
		
		//..Constructeur
		public MessageErreur(){
			__delay = 3000;
			__image = loadImage("msg_erreur.png");
		}
		
		public void actualise(int time){
			if (millis() - time < __delay){
				affiche();
				// Re-blocks the buttons on every frame for 3000 ms, then removes itself from the
				// timer and releases them.
				substrat.bloqueBoutons();
			}
			else{
				substrat.annuleTimer();
				substrat.relacheBoutons();
			}
		}
		
		//afficher au bon endroit
		private void affiche(){
			image(__image, (displayWidth-__image.width)/2, (displayHeight-__image.height)/2, __image.width, __image.height);
		}
	}
	/*..............................................................*/
	
	/*................CLASSE MESSAGE_FIN...........................*/
	class MessageFin
		implements Timable
	{
	//..Variables de classe
		private int __delay;
		private PImage __image;
		private int __width;
		private int __height;
		private int __posX;
		private int __posY;
		
		public MessageFin(){
			//delai avant la fermeture automatique de l'application
			__delay = 60000;
			__image = loadImage("msg_fin.png");
			__width = __image.width;
			__height = __image.height;
			__posX = (displayWidth - __width)/2;
			__posY = (displayHeight - __height)/2;
		}
		
		public boolean estDessous() {
			return ((mouseX >= __posX && mouseX <= __posX + __width)&&(mouseY >= __posY && mouseY <= __posY + __height));
		}
		
		public void actualise(int time){
			if (millis() - time < __delay){
				affiche();
			}
			else{
				// After 60 s the application exits; tapping the message exits sooner through
				// dynamise.
				substrat.annuleTimer();
				exit();
			}
		}
		
		private void affiche(){
			image(__image, __posX, __posY, __width, __height);
		}
	}
	/*..............................................................*/
	
	/*........................CLASSE OVULE.........................*/
	class Ovule extends Gamete
	{
		//..constantes
		static final int NON_FECONDE = 0;
		static final int FECONDE = 1;
		
		//..Variables de classe
		private int __etat;
		
		//..Constructeur
		public Ovule(int type, float fActuel){
			super(type);
			__etat = NON_FECONDE;
			switch(_type){
				case HUMAIN :
					_background = loadImage("ovule_humain.png");
					break;
				case CARPE :
					_background = loadImage("ovule_carpe.png");
					break;
				case TORTUE :
					_background = loadImage("ovule_tortue.png");
					break;
			}
			//on applique le redimensionnement en fonction de la resolution
			this.setSize(fActuel);
		}
		
		/**
		 * A wrong type leaves the ovule unfertilised and returns false; only a match changes its
		 * state.
		 */
		public boolean fecondation(int type){
			boolean resultat = true;
			//on retourne si la fecondation est bonne ou non
			//si le type donne en entree n'est pas le bon -> on retourne faux
			if ( type != _type )
				resultat = false;
			// sinon on mets l'etat a "fecondee"
			else
				__etat = FECONDE;
			return resultat;
		}
		
		public void bouge(){
			//..Variables
			int x;
			int y;
			//si on vient juste de creer l'Ovule alors on le fait bouger de n pas...
			if(_prevX == 0 && _prevY == 0){
				// This is the first move after placement, since setPosition from Substrat left
				// prev at (0,0). The step is 4 times 1 to 4, so 4 to 16 pixels per axis.
				int pasX = ceil(random(1,4));
				int pasY = ceil(random(1,4));
				// floor(random(1,3)) gives 1 or 2; 2 becomes -1 below, so each axis picks either
				// direction.
				int directionX = floor(random(1,3)); 
				int directionY = floor(random(1,3)); 
				//direction aleatoire : 1 ou -1
				if(directionX >= 2) {
					directionX = -1;
				}
				if(directionY >= 2) {
					directionY = -1;
				}
				 x = _posX+directionX*(Substrat.PAS*pasX);
				 y = _posY+directionY*(Substrat.PAS*pasY);
				
			}
			//..on evite de faire sortir les images de l'ecran
			else{
				//on continue dans la meme direction
				 x = 2*_posX-_prevX;
				 // Keeps the same step, e.g. prev 100 and pos 108 give 116. Past a bound the
				 // coordinate goes back to its previous value, which reverses the step on the next
				 // move, so the ovule bounces. The bounds are fixed pixels and are not scaled to
				 // the screen.
				 y = 2*_posY-_prevY;
				//...et si on s'ecarte trop a droite...
				if (x > Substrat.BORNEX_SUP)
					x = _prevX;
				//...si l'on va a gauche...
				if (x < Substrat.BORNEX_INF)
					x = _prevX;
				//...si l'on va trop bas...
				if (y > Substrat.BORNEY_SUP)
					y = _prevY;
				//...si l'on va trop haut...
				if (y < Substrat.BORNEY_INF)
					y = _prevY;
			}
			setPosition(x,y);
		}
		
		public int getEtat(){
			return __etat;
		}
	}
	/*..............................................................*/
	
	/*........................CLASSE PENIS.........................*/
	/**
	 * Classe penis permettant d'exciter et d'ejaculer
	 */
	class Penis
	{
		
		//..Variables
		private final int VITESSE=1; //Constante vitesse
		private int __posX;
		private int __posY;
		private int __desir;
		private int __gamete;

		public Penis(int x, int y){
			__posX=x;
			__posY=y;
			__desir=0;
		}
		
		//l'excitation due llors du touché du ou des bouton(s)
		public void masturbe(int gamete){
			__gamete = gamete;
			// Desire caps at 45, which is also the top sperm speed in pixels per frame and the
			// number of gauge bars.
			if(__desir < 45)
				__desir++;
		}
		
		//recupere le taux d'excitation
		public int getDesir(){
			return __desir;
		}
		
		//ejaculation d'un spermatozoide
		public Spermatozoide ejacule(){
			// The sperm type is the id of the last button charged; ids equal gamete types.
			Spermatozoide s = new Spermatozoide(__gamete, __desir);
			s.setPosition(__posX,__posY+18);
			return s;
		}
		
		//on remet a zeoro le penis (apres ejaculation)
		public void repos(){
			__desir = 0;
		}
	}
	/*..............................................................*/

	/*...................CLASSE SPERMATOZOIDE......................*/
	/**
	 * Classe de Spermatozoide se deplacant en ligne droite vers la droite
	 */
	class Spermatozoide extends Gamete
	{
		//..Variables
		private int __velocite;
		
		public Spermatozoide(int type, int velocite){
			super(type);
			switch(type){
				case HUMAIN :
					_background = loadImage("spermatozoide_humain.png");
					break;
				case CARPE :
					_background = loadImage("spermatozoide_carpe.png");
					break;
				case TORTUE :
					_background = loadImage("spermatozoide_tortue.png");
					break;
			}
			// Speed is the desire at release, 1 to 45 pixels per frame. The sprite keeps its
			// native size, unlike the ovules.
			__velocite = velocite;
			//taille d'origine de l'image
			this.setSize(1);
		}
		
		public boolean estVivant(){
			// Dies once its left edge reaches x 1865, a fixed pixel value.
			return (_posX<1865);
		}
		
		public void bouge(){
			setPosition(_posX+__velocite,_posY);
		}
	}
	/*..............................................................*/
	
	/*......................CLASSE SUBSTRAT.........................*/
	class Substrat
	{
		//..constantes
		public static final int PAS = 4;
		public static final int TOTAL_FECONDATION = 3;
		public static final int BORNEX_INF = 125;
		public static final int BORNEX_SUP = 1715;
		public static final int BORNEY_INF = 60;
		public static final int BORNEY_SUP = 705;

		//..Variables de la classe
		private int __height;
		private int __width;
		private PImage __background;
		private Ovule[] __ovules;
		public Penis penis;
		private Spermatozoide __spermatozoide;
		private Bouton[] __boutons;
		private Bouton __bouton_retour;
		private Animation[] __animations;
		private IndicateurDesir __indicateur;
		private Timer __timer;
		private MessageErreur __erreur;
		private MessageConsigne __consigne;
		private boolean __isBeginning;
		private MessageFin __msg_fin;
		private int __nbr_fecondations;
		
		//facteur d'agrandissement par rapport a la resolution conseille
		private float __facteurX;
		private float __facteurY;
		
		//..Constructeur
		public Substrat(){
			//mettre l'ecran en mode paysage
			orientation(LANDSCAPE);
			__height = displayHeight;
			__width = displayWidth;
			__background = loadImage("background.png");
			//facteur d'agrandissement en X (largeur) et en Y (hauteur) par rapport aux images fournies
			__facteurX = parseFloat(__width)/parseFloat(__background.width);
			// Per-axis scale; the smaller one keeps the ovule aspect ratio. A 1280×800 screen with
			// a 1920×1200 image gives 0.667 on both. Only ovule sizes use it; buttons, penis,
			// gauge and bounds stay in fixed pixels.
			__facteurY = parseFloat(__height)/parseFloat(__background.height);
			//le redimensionnement va se faire selon le plus petit facteur
			float fActuel = min(__facteurX, __facteurY);
			//instanciation des ovules
			__ovules = new Ovule[3];
			__ovules[0] = new Ovule(Gamete.HUMAIN, fActuel);
			__ovules[0].setPosition(parseInt(random(BORNEX_INF, BORNEX_SUP)), parseInt(random(BORNEY_INF, BORNEY_SUP)));
			__ovules[1] = new Ovule(Gamete.CARPE, fActuel);
			__ovules[1].setPosition(parseInt(random(BORNEX_INF, BORNEX_SUP)), parseInt(random(BORNEY_INF, BORNEY_SUP)));
			__ovules[2] = new Ovule(Gamete.TORTUE, fActuel);
			__ovules[2].setPosition(parseInt(random(BORNEX_INF, BORNEX_SUP)), parseInt(random(BORNEY_INF, BORNEY_SUP)));
			//instenciation du penis
			penis = new Penis(132,450);
			__spermatozoide = null;
			//instanciation des boutons
			__boutons = new Bouton[3];
			// Button ids 0, 1, 2 equal the gamete types and the array indices.
			Bouton b = new Bouton(0,1495,1075);
			b.setBackground(loadImage("bouton_humain.png"));
			b.setBackgroundAlt(loadImage("bouton_humain_alt.png"));
			b.setBackgroundOff(loadImage("bouton_humain_off.png"));
			b.setWidth(475);
			b.setHeight(285);
			__boutons[0] = b;
			b = new Bouton(1,895,1075);
			b.setBackground(loadImage("bouton_carpe.png"));
			b.setBackgroundAlt(loadImage("bouton_carpe_alt.png"));
			b.setBackgroundOff(loadImage("bouton_carpe_off.png"));
			b.setWidth(475);
			b.setHeight(285);
			__boutons[1] = b;
			b = new Bouton(2,305,1075);
			b.setBackground(loadImage("bouton_tortue.png"));
			b.setBackgroundAlt(loadImage("bouton_tortue_alt.png"));
			b.setBackgroundOff(loadImage("bouton_tortue_off.png"));
			b.setWidth(475);
			b.setHeight(285);
			__boutons[2] = b;
			// Id -1 keeps the return button out of __boutons, so blocking never touches it. It is
			// never made inactive, so no off image is needed.
			__bouton_retour = new Bouton(-1,80,1325);
			__bouton_retour.setBackground(loadImage("bouton_retour.png"));
			__bouton_retour.setBackgroundAlt(loadImage("bouton_retour.png"));
			__bouton_retour.setWidth(110);
			__bouton_retour.setHeight(110);
			//on definit les animations
			__animations = new Animation[3];
			__animations[0] = new Animation(Gamete.HUMAIN);
			__animations[1] = new Animation(Gamete.CARPE);
			__animations[2] = new Animation(Gamete.TORTUE);
			//indicateur
			__indicateur = new IndicateurDesir(135,1080,90,230);
			//timer instancie (mais toujours annule au debut) 
			__timer = new Timer();
			//melssages (if any)
			__erreur = new MessageErreur();
			__consigne = new MessageConsigne();
			__isBeginning = true; //etant un jeu nous ajoutons un message de debut qui explique les regles a l'utilisateur !
			__msg_fin = new MessageFin();
			//nobre d'ovules fecondes
			__nbr_fecondations = 0;
		}
		
		/**
		 * Requires a non-null sperm. On the first collision with an unfertilised ovule the sperm
		 * is dropped and true is returned, so the caller must not use it afterwards. Fertilised
		 * ovules are skipped and let it pass.
		 */
		public boolean interception(){
			boolean result = false;
			//pour chaque ovule
			for(Ovule o : __ovules){
				//si pas encore feconde...
				if(o.getEtat() == Ovule.NON_FECONDE){
					//et que le spermatozoide est en collision avec l'ovule
					if(__spermatozoide.collision(o)){
						//si c'est un ovule du bon type
						if(o.fecondation(__spermatozoide.getType())){
							//on enregistre l'animation avec le timer...
							__timer.enregistre(__animations[__spermatozoide.getType()]);
							// __animations and __boutons are indexed by gamete type (HUMAIN 0,
							// CARPE 1, TORTUE 2), matching the button ids, so fin_animation can
							// disable __boutons[type].
							__timer.initialise();							
						}
						//sinon, on affiche une erreur !
						else{
							//...ou le message d'erreur
							__timer.enregistre(__erreur);
							// The error message keeps the buttons blocked for its 3 s and releases
							// them itself. On a match they stay blocked from the ejaculation until
							// fin_animation.
							__timer.initialise();
							//le timer s'occupera lui-meme de gerer le penis
							this.bloqueBoutons();
						}
						//on reinitialise le penis
						penis.repos();
						//on tue le spermatozoide, il ne peut percuter qu'un seul ovule
						__spermatozoide = null;
						result = true;
						break;
					}
				}
			}
			return result;
		}
		
		/**
		 * Draw order matters: ovules first, then the background over them, so ovules show only
		 * where the background is transparent. Then come sperm, buttons, gauge and instructions,
		 * and the timer element last so messages and animations sit on top. Ovules also move here,
		 * once per frame.
		 */
		public void affiche(){
			//nettoyage de l'affichage
			background(0);
			//affichage des ovules non fecondes (bouge)
			for(Ovule o : __ovules){
				if(o.getEtat() == Ovule.NON_FECONDE){
					o.bouge();
					o.affiche();
				}
			}
			//affichage du background
			image(__background, 0.0f,0.0f, __width, __height);
			if(__spermatozoide != null){
				//on bouge le spermatozoide
				__spermatozoide.bouge();
				//si on n'a pas percute d'ovule
				if (!interception()) {
					//on affiche le spermatozoide si il est vivant.
					if(__spermatozoide.estVivant())
						__spermatozoide.affiche();
					else{
						// The sperm left the screen without a hit: reset desire and release the
						// buttons blocked at ejaculation.
						penis.repos();
						__spermatozoide = null;
						this.relacheBoutons();
					}
				}
			}
			for (Bouton b : __boutons)
				b.affiche();
			__bouton_retour.affiche();
			//on affiche l'indicateur que si son intensite n'est pas nulle
			if(__indicateur.getIntensite() > 0)
				__indicateur.affiche();
			//et si l'on vient de "commencer"...
			if(__isBeginning)
				__consigne.affiche();
			//actualise l'etat du timer
			__timer.actualise();
		}
		
		public void dynamise(){
			// Runs on every frame while pressed, so holding a button adds one desire per frame.
			// Buttons are ignored until the instructions are tapped away, but the return button
			// still exits.
			if(mousePressed){
				for(Bouton b : __boutons){
					//on cherche sur quel bouton l'on vient d'appuyer, seulement si... (cf ci-dessous)
					if(b.estDessous() && !__isBeginning){
						//si le bouton n'est pas bloque et est actif
						if(!b.estBloque() && b.estActif()){
							penis.masturbe(b.getId());
							//mise a jour de l'indicateur de desir
							__indicateur.setIntensite(penis.getDesir());
							//on bloque tout ou quasiment tout !!
							for(Bouton b2:__boutons){
								// Leaves the pressed button free and blocks the others, so the
								// gamete type cannot change mid-charge.
								if(b2.getId()!=b.getId()){
									b2.bloquer(true);
								}
							}
						}
						//on ne va pas multiplier les boutons
						break;
					}
				}
				if (__bouton_retour.estDessous())
					exit();
				//on enleve le message de consigne si l'on appuie dessus
				if(__isBeginning && __consigne.estDessous())
					__isBeginning = false;
				//fin du jeu
				if(isGameOver() && __msg_fin.estDessous()){
					exit();
				}
			}
		}
		
		//action effectue lors de la fin de l'animation
		public void fin_animation(int type){
			//on enleve l'animation du Timer
			this.annuleTimer();
			//on relache les boutons pour que l'utilisateur puisse continuer
			this.relacheBoutons();
			//on desactive le btn fecondateur
			__boutons[type].fixeEtat(Bouton.INACTIF);
			//incr je compteur
			__nbr_fecondations++;
			//si l'on a fini le jeu
			if(isGameOver()){
				//on affiche le "GAGNE"
				__timer.enregistre(__msg_fin);
				// annuleTimer runs earlier in this method, before the end message is registered;
				// in the other order annule would clear the message just stored.
				__timer.initialise();
			}
		}
		
		//on teste si l'on a fini le jeu
		public boolean isGameOver(){
			// The counter rises only in fin_animation, once per type since that button then goes
			// inactive, so 3 means every ovule is fertilised.
			return (__nbr_fecondations == TOTAL_FECONDATION);
		}
		
		//retombe du penis !
		public void ejaculation(){
			//on enleve l'indicateur
			__indicateur.setIntensite(0);
			// Blocks all buttons while the sperm is in flight. They come back when it dies, after
			// the error message, or at the end of an animation.
			this.bloqueBoutons();
			//on crer le nouveau spermatozoide
			__spermatozoide = penis.ejacule();
		}
		
		public void initialiseTimer(){
			__timer.initialise();
		}
		
		public void annuleTimer(){
			__timer.annule();
		}
		
		public void bloqueBoutons(){
			for(Bouton b : __boutons)
				b.bloquer(true);
		}
		
		public void relacheBoutons(){
			for(Bouton b : __boutons)
				if(b.estActif())
					b.bloquer(false);
		}
		
		public boolean isBoutonPressed(){
			boolean result = false;
			for(Bouton b:__boutons){
				if((b.estDessous()) && !b.estBloque() && (b.estActif())){
					result = true;
					break;
				}
			}
			return result;
		}
		
	}
	/*..............................................................*/
	
	/*.......................INTERFACE TIMABLE......................*/
	interface Timable{
		void actualise (int time);
	}
	/*..............................................................*/
	
	/*........................CLASSE TIMER.........................*/
	class Timer{
		//..Variables
		private Timable __element;
		private int __time;
		
		
		//..Constructeur
		public Timer(){}
		
		//..Methodes
		public void actualise(){
			//si l'element n'est pas nul
			if(__element != null)
				//nous lui demandons d'actualiser son action a partir de l'instant de depart
				__element.actualise(__time);
		}
		
		/**
		 * Single slot: registering replaces whatever element was running, and initialise must
		 * follow to restart the clock.
		 */
		public void enregistre(Timable element){
			__element = element;
		}
		
		public void annule(){
			__element = null;
		}
		
		/**
		 * Start time passed to the element, which compares millis() against it.
		 */
		public void initialise(){
			__time = millis();	
		}
	}
	/*...............................................................*/
}
