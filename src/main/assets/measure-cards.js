// The measurement cards of index.html and header.html: each page names in LOAD_COMPLETE the bridge
// call that tells the app it is ready for zzapp.notifyMeasure. A tap on a card opens its measurement
// (ITEMS: the item of JumpHandler's page "measure", as CeliangFragment.jumpTo reads it).
var NAMES = {0:'血糖',1:'动态血糖',2:'血压',3:'体重/体脂',4:'腰围/臀围',6:'记录运动',7:'血氧',8:'哮鸣音',9:'雾化用药',10:'流速峰值',11:'体温',12:'血脂',13:'饮水量',14:'智能指环',15:'记录饮食'};
var ITEMS = {0:'bg',1:'cgm',2:'bp',3:'bmi',4:'wh',6:'step',7:'spo',8:'wheez',9:'ne',10:'pef',11:'tw',12:'bf',13:'drink'};
var layout = {big: [], small: []};
var data = {};
function card(tag, big) {
  var d = data[tag];
  var text = d === undefined ? '暂无数据' : (typeof d === 'string' ? d : JSON.stringify(d));
  return '<div class="' + (big ? 'big' : 'small') + '"><div onclick="openMeasure(' + tag + ')"><b>' + NAMES[tag] + '</b><p>' + text + '</p></div>'
    + '<a href="javascript:openRecord(' + tag + ')">全部数据</a></div>';
}
function render() {
  var html = '';
  layout.big.forEach(function (t) { html += card(t, true); });
  (layout.small || []).forEach(function (t) { html += card(t, false); });
  document.getElementById('cards').innerHTML = html;
}
function openRecord(tag) {
  dsBridge.call('zzapp.jumpToUrl', JSON.stringify({title: NAMES[tag] + '记录', url: '/measure/record?tag=' + tag}));
}
function openMeasure(tag) {
  if (ITEMS[tag]) {
    dsBridge.call('zzapp.jumpTo', JSON.stringify({action: 2, data: {page: 'measure', params: {item: ITEMS[tag]}}}));
  }
}
function start() {
  if (!window.dsBridge) { setTimeout(start, 50); return; }
  dsBridge.register('zzapp.notifyMeasure', function (message) {
    var m = JSON.parse(message);
    if (m.type === 100) { layout = m.body; } else { data[m.type] = m.body; }
    render();
  });
  dsBridge.call(LOAD_COMPLETE);
}
window.onload = start;
